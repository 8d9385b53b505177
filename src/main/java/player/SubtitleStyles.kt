/*
 * Applies outlined caption styles to a Media3 SubtitleView and reports which style codes are
 * recognised.
 */
package player

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView

@SuppressLint("UnsafeOptInUsageError")
class SubtitleStyles {

    companion object {

        /**
         * containsStyle answers from this list, so it returns true only for 9.
         */
        private val styleCodes: List<Int> = listOf(9)

        fun containsStyle(styleCode: Int): Boolean {
            return styleCodes.contains(styleCode)
        }

        fun applyStyle(
            view: SubtitleView,
            styleCode: Int,
            foregroundColor: Int,
            edgeColor: Int
        ) {
            // Code 1 gets a translucent black background; any other code, including 9, gets a
            // transparent one. Both use an outline edge in edgeColor over the given foreground
            // color.
            val captionStyle: CaptionStyleCompat = if (styleCode == 1) {
                // An alpha of 153 out of 255 gives 60 percent opacity.
                val color = ColorUtils.setAlphaComponent(Color.BLACK, 153)
                CaptionStyleCompat(foregroundColor, color, 0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, edgeColor, null)
            } else {
                CaptionStyleCompat(foregroundColor, 0, 0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, edgeColor, null)
            }
            view.setStyle(captionStyle)
        }
    }
}
