/*
 * Draws one drama card as a composable: a cover image with labels over it, inside a border that
 * shows only when highlighted, and one line of title text below. The image request is remembered
 * per URL, and the highlight flag drives both the border color and the text color.
 */
package drama.labels

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.drama.label.LabelContent
import app.drama.label.LabelPosition

import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Shared by the border and the text when isHighlight is true.
 */
private val highlight = Color(0xFF14C856)

@Composable
fun DramaNormalItem(
    imageUrl: String?,
    text: String?,
    labelStyles: Map<LabelPosition, List<LabelContent>>,
    isHighlight: Boolean,
) {
    // Without highlight the text is near-white and the border is transparent, so the 2 dp border
    // keeps its space but cannot be seen.
    val contentColor = if (isHighlight) highlight else Color(0xE6FFFFFF)
    val borderColor = if (isHighlight) highlight else Color.Transparent
    val context = LocalContext.current
    // Keyed on imageUrl, so the request is rebuilt only when the URL changes; a null URL is passed
    // through to Coil unchanged.
    val imageRequest = remember(imageUrl) {
        ImageRequest.Builder(context)
            .data(imageUrl)
            .build()
    }

    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, borderColor, RoundedCornerShape(7.dp))
                .padding(4.dp)
        ) {
            // The ratio is width over height, so a 142 dp wide image is about 200 dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.71014492753623f)
                    .clip(RoundedCornerShape(4.dp))
            ) {
                // The same dark color is shown while loading and on failure; Crop fills the box
                // and cuts off any overflow.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = text,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    placeholder = ColorPainter(Color(0xFF191919)),
                    error = ColorPainter(Color(0xFF191919))
                )

                // Positions missing from labelStyles are given empty lists.
                labelsLayout(
                    topLeftLabels = labelStyles[LabelPosition.TOP_LEFT] ?: emptyList(),
                    topRightLabels = labelStyles[LabelPosition.TOP_RIGHT] ?: emptyList(),
                    bottomLeftLabels = labelStyles[LabelPosition.BOTTOM_LEFT] ?: emptyList()
                )
            }
        }

        // A null text shows as empty, and long titles are cut to one line with an ellipsis.
        Text(
            text = text.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp)
                .padding(top = 3.dp),
            color = contentColor,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
