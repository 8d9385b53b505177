/*
 * Draws corner badges over a card: labelsLayout fills its parent, clips it to 3dp rounded corners,
 * lays dark gradient strips along the top and bottom edges, then places one Row of labels each at
 * the top-right, top-left and bottom-left corners. Every label in those rows goes through
 * renderLabel, which picks a composable by the label's subtype and, for text, by its corner. All
 * text badges share the LabelMusicTextStyle font and differ only in size, shape and padding. Image
 * badges are drawn the same way whatever corner they sit in.
 */
package drama.labels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.label.LabelContent
import app.drama.label.LabelContent.Image as LabelImage
import app.drama.label.LabelContent.Text as LabelText
import app.drama.label.LabelPosition
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.compose.material3.Text
import com.welsavo.app.brivetec.tv.R

/**
 * 角标文字字体
 */
private val LabelMusicTextStyle = FontFamily(Font(R.font.yt_funnel_sans_music))

// ========== 角标显示 Composable 函数 ==========

/**
 * 右上角文字角标
 */
@Composable
private fun topRightTextLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    iconUrl: String?,
    isFirstTextLabel: Boolean,
    hasMultipleLabels: Boolean
) {
    // Sizes for the top-right badge: 11sp text in a fixed 17dp tall strip, with an optional 10dp
    // icon kept 2dp from the text by the Row's spacing.
    val fontSize: TextUnit = 11.sp
    val lineHeight: Dp = 17.dp
    val iconHeight: Dp = 10.dp
    val spacing: Dp = 2.dp
    // 多个角标且不是最后一个时，右侧内边距加大
    val contentPadding = if (hasMultipleLabels && !isFirstTextLabel) {
        // The caller passes isFirstTextLabel as "is last in the row", so every badge except the
        // last gets 8dp end padding. With three badges, indices 0 and 1 get end 8dp and index 2
        // gets 4dp. The extra 4dp matches the -4dp overlap set in labelsLayout, so the next badge
        // covers padding rather than text.
        PaddingValues(start = 4.dp, end = 8.dp)
    } else {
        PaddingValues(horizontal = 4.dp)
    }
    // Only the bottom-start corner is rounded, because the badge sits flush in the card's
    // top-right corner, where the outer 3dp clip already shapes the top and end edges.
    val topRightShape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 4.dp // 只有左下角有圆角
    )
    
    // The shadow is offset left and down by 0.5dp, away from the corner the badge touches. It is
    // declared before background so it is drawn under the coloured fill.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(lineHeight)
            .dropShadow(
                topRightShape,
                Shadow(
                    radius = 1.dp,
                    color = Color(0x33000000),
                    spread = 0.dp,
                    offset = DpOffset(x = -(0.5.dp), y = 0.5.dp)
                )
            )
            .background(backgroundColor, topRightShape)
    ) {
        // The Row repeats the 17dp height, so CenterVertically centres the icon and text within
        // the strip; contentPadding is applied inside the background.
        Row(
            modifier = Modifier
                .padding(contentPadding)
                .height(lineHeight),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 显示图标（如果有）
            if (!iconUrl.isNullOrBlank()) {
                // Shown only when iconUrl is neither null nor blank. Only the height is fixed, and
                // FillHeight scales the image to 10dp, so its width follows the image's own
                // proportions.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(iconUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(iconHeight),
                    contentScale = ContentScale.FillHeight
                )
            }
            
            // 显示文字
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = LabelMusicTextStyle,
                maxLines = 1
            )
        }
    }
}

/**
 * 左上角文字角标
 * 四角圆角背景，横向内边距4dp
 */
@Composable
private fun topLeftTextLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color
) {
    // The top-left badge is the smallest: 9sp text in a 15dp tall pill rounded on all four
    // corners.
    val fontSize: TextUnit = 9.sp
    val lineHeight: Dp = 15.dp
    val topLeftShape = RoundedCornerShape(4.dp)
    // background comes before padding, so the colour also fills the 4dp horizontal padding around
    // the text.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(lineHeight)
            .background(backgroundColor, topLeftShape)
            .padding(PaddingValues(horizontal = 4.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = LabelMusicTextStyle,
            maxLines = 1
        )
    }
}

/**
 * 左下角文字角标
 * 四角圆角背景，横向内边距4dp
 */
@Composable
private fun bottomLeftTextLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color
) {
    // The bottom-left badge is the largest text badge: 12sp in a 20dp tall pill, built the same
    // way as the top-left one.
    val fontSize: TextUnit = 12.sp
    val lineHeight: Dp = 20.dp
    val bottomLeftShape = RoundedCornerShape(4.dp)
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(lineHeight)
            .background(backgroundColor, bottomLeftShape)
            .padding(PaddingValues(horizontal = 4.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = LabelMusicTextStyle,
            maxLines = 1
        )
    }
}

/**
 * 图片角标
 */
@Composable
private fun imageLabel(
    imageUrl: String,
    fallbackText: String?,
    imageLargeUrl: String?
) {
    // Image badges use a fixed 20dp height in every corner, because renderLabel passes no position
    // to this function.
    val height: Dp = 20.dp  // 默认高度
    
    // 图片来源始终使用 imageUrl
    val displayContent = imageUrl
    
    // The image is loaded from imageUrl with a crossfade; with only the height set, its width
    // comes from the scaled image.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(displayContent)
            .crossfade(true)
            .build(),
        contentDescription = imageLargeUrl,
        modifier = Modifier.height(height), // 只设置高度，宽度自适应
        contentScale = ContentScale.FillHeight
    )
}

/**
 * 拼装角标的 Composable 函数
 */
@Composable
fun labelsLayout(
    topRightLabels: List<LabelContent>,
    topLeftLabels: List<LabelContent>,
    bottomLeftLabels: List<LabelContent>
) {
    // The 3dp clip cuts the gradients and the flush top-right badges to the card's rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(3.dp))
    ) {
        // 顶部与底部的渐变遮罩
        val gradientHeight = 35.dp
        // The top strip is 35dp tall. It goes from 50% black at the top edge to 12% at 17.5dp and
        // clear at 35dp, darkening the area behind the top badges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(gradientHeight)
                .align(Alignment.TopCenter)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.5f),
                        0.5f to Color.Black.copy(alpha = 0.12f),
                        1f to Color.Black.copy(alpha = 0f)
                    )
                )
        )
        // This mirrors the top strip: it is clear at its top and 50% black at the card's bottom
        // edge, behind the bottom-left badges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(gradientHeight)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0f),
                        0.5f to Color.Black.copy(alpha = 0.12f),
                        1f to Color.Black.copy(alpha = 0.5f)
                    )
                )
        )

        // ========== 右上角角标 ==========
        if (topRightLabels.isNotEmpty()) {
            // This Row has no padding, so the last badge touches the card's top-right corner.
            Row(
                modifier = Modifier.align(Alignment.TopEnd),
                // 多个角标时相互重叠
                horizontalArrangement = if (topRightLabels.size > 1) {
                    // With two or more badges, each one starts 4dp before the previous one ends.
                    // With two badges of width 30dp, the Row is 56dp wide rather than 60dp.
                    Arrangement.spacedBy((-4).dp)
                } else {
                    Arrangement.spacedBy(0.dp)
                }
            ) {
                // isLast is passed as isFirstTextLabel, so only the last badge in the row keeps
                // the even 4dp padding.
                topRightLabels.forEachIndexed { index, label ->
                    val isLast = index == topRightLabels.size - 1
                    // This value is the same on every iteration; it switches the non-last badges
                    // to the wider end padding.
                    val hasMultiple = topRightLabels.size > 1
                    renderLabel(
                        label = label,
                        position = LabelPosition.TOP_RIGHT,
                        isFirstTextLabel = isLast,
                        hasMultipleLabels = hasMultiple
                    )
                }
            }
        }
        
        // ========== 左上角角标 ==========
        if (topLeftLabels.isNotEmpty()) {
            // Inset 3dp from the top and start edges, with no spacing between badges.
            // renderLabel's defaults for isFirstTextLabel and hasMultipleLabels are left as they
            // are, because only top-right badges read them.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 3.dp, top = 3.dp)
            ) {
                topLeftLabels.forEach { label ->
                    renderLabel(
                        label = label,
                        position = LabelPosition.TOP_LEFT
                    )
                }
            }
        }
        
        // ========== 左下角角标 ==========
        if (bottomLeftLabels.isNotEmpty()) {
            // Inset 2dp from the bottom and start edges, with badges placed side by side without
            // spacing.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 2.dp, bottom = 2.dp)
            ) {
                bottomLeftLabels.forEach { label ->
                    renderLabel(
                        label = label,
                        position = LabelPosition.BOTTOM_LEFT
                    )
                }
            }
        }
    }
}

/**
 * 渲染单个角标
 */
@Composable
private fun renderLabel(
    label: LabelContent,
    position: LabelPosition,
    isFirstTextLabel: Boolean = true,
    hasMultipleLabels: Boolean = false
) {
    
    // Text badges are dispatched by position, while image badges go straight to imageLabel
    // whatever their corner.
    when (label) {
        is LabelText -> {
            // Each of the three positions maps to its own text composable; only TOP_RIGHT forwards
            // the icon and the multi-badge flags.
            when (position) {
                LabelPosition.TOP_RIGHT -> {
                    topRightTextLabel(
                        text = label.text,
                        textColor = label.textColor,
                        backgroundColor = label.backgroundColor,
                        iconUrl = label.iconUrl,
                        isFirstTextLabel = isFirstTextLabel,
                        hasMultipleLabels = hasMultipleLabels
                    )
                }
                LabelPosition.TOP_LEFT -> {
                    topLeftTextLabel(
                        text = label.text,
                        textColor = label.textColor,
                        backgroundColor = label.backgroundColor
                    )
                }
                LabelPosition.BOTTOM_LEFT -> {
                    bottomLeftTextLabel(
                        text = label.text,
                        textColor = label.textColor,
                        backgroundColor = label.backgroundColor
                    )
                }
            }
        }
        is LabelImage -> {
            imageLabel(
                imageUrl = label.imageUrl,
                fallbackText = label.fallbackText,
                imageLargeUrl = label.imageLargeUrl
            )
        }
    }
}
