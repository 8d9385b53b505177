/*
 * Wraps a media3 SubtitleView that draws player cues with a fixed text size, fixed padding and one
 * of two caption styles. Construction sets the text to 39sp, pads the start, end and bottom, and
 * applies the default style. applyDefaultStyle and applyDimmedStyle then switch between outlined
 * text on a transparent background and the same text on a translucent black background. setCues
 * passes cues straight to the view. hide sets the view GONE, and this class has no matching show.
 */
package app.overlay

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.media3.common.text.Cue
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import app.ui.base.HideableContainer
import app.util.DimensionUtils
import androidx.core.graphics.ColorUtils
import com.welsavo.app.brivetec.tv.R

@SuppressLint("UnsafeOptInUsageError")
class SubtitleOverlay(container: ViewGroup) : HideableContainer<Unit>(
    container
) {

    companion object {
        const val MAX_CUE_LINES = 8
    }

    private val subtitleView = container.findViewById<SubtitleView>(R.id.player_subtitle_overlay)
    private val containerId: Int = subtitleView.id

    init {
        // A fixed size replaces SubtitleView's fractional sizing, so the text does not scale with
        // the view's height.
        subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 39f)
        subtitleView?.setPaddingRelative(
            DimensionUtils.toPx(28f),
            0,
            DimensionUtils.toPx(28f),
            DimensionUtils.toPx(24f)
        )
        applyDefaultStyle()
    }

    override fun hide(immediately: Boolean) {
        subtitleView?.visibility = View.GONE
    }

    fun applyDefaultStyle() {
        subtitleView?.apply {
            val color = ContextCompat.getColor(context, R.color.def_text)
            val outlineColor = ContextCompat.getColor(context, R.color.def_outline)
            // The arguments are foreground, background, window color, edge type, edge color and
            // typeface. Both background and window are transparent, and no typeface is given.
            setStyle(
                CaptionStyleCompat(
                    color,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    outlineColor,
                    null
                )
            )
        }
    }

    fun applyDimmedStyle() {
        subtitleView?.apply {
            val color = ContextCompat.getColor(context, R.color.def_text)
            val outlineColor = ContextCompat.getColor(context, R.color.def_outline)
            // Alpha 153 of 255 is black at 60% opacity, drawn behind each cue to dim the video
            // under the text.
            val background = ColorUtils.setAlphaComponent(Color.BLACK, 153)
            // Only the background differs from the default style: text color, outline edge and
            // window stay the same.
            setStyle(
                CaptionStyleCompat(
                    color,
                    background,
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    outlineColor,
                    null
                )
            )
        }
    }

    fun setCues(cue: List<Cue>) {
        subtitleView?.setCues(cue)
    }
}
