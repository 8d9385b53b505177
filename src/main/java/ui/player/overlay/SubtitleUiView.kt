/*
 * Renders up to two subtitle lines, primary above secondary, in a Compose view of the player
 * screen. Every setter writes into a Compose mutable state that SubtitleContent reads, so each
 * call triggers recomposition without further wiring. A line is drawn only when its visibility
 * flag is set and its text is non-empty. Both lines are anchored to the bottom inside the
 * configured margins. Each line is drawn twice, outline then fill. The visible state only decides
 * whether a translucent backdrop sits behind the text, and hide does nothing.
 */
package ui.player.overlay

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.TvPlayerScreenBinding
import androidx.media3.common.text.Cue as SubtitleCue
import com.welsavo.app.brivetec.tv.R

@SuppressLint("UnsafeOptInUsageError")
class SubtitleUiView(rootView: View, store: Store<*>) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val store: Store<*> = store
    private val binding: TvPlayerScreenBinding = TvPlayerScreenBinding.bind(rootView)
    private val subtitleView: ComposeView = binding.theaterV3Subtitle
    private val id = subtitleView.id

    /**
     * Null until a cue arrives; an empty cue list resets it to null, which removes that line.
     */
    private val primaryText = mutableStateOf<String?>(null)
    private val secondaryText = mutableStateOf<String?>(null)
    private val primaryCueVisible = mutableStateOf(false)
    private val secondaryCueVisible = mutableStateOf(false)
    /**
     * Sizes and margins start from defaultSpec: 32 sp and 22 sp text, 48 dp side and 32 dp bottom
     * margins. compactSpec values can reach this view only through the setters.
     */
    private val primaryTextSize = mutableStateOf(defaultSpec.primaryTextSize.midSizeSp)
    private val secondaryTextSize = mutableStateOf(defaultSpec.secondaryTextSize.midSizeSp)
    private val visible = mutableStateOf(true)
    private val horizontalMargin = mutableStateOf(defaultSpec.horizontalMarginDp)
    private val bottomMargin = mutableStateOf(defaultSpec.bottomMarginDp)

    init {
        // Composed once here; later changes flow in only through the mutable states.
        subtitleView.setContent {
            SubtitleContent()
        }
    }

    override fun hide(hidden: Boolean) {
    }

    fun setSubtitlesEnabled(visible: Boolean) {
        this.visible.value = visible
    }

    fun setBottomMargin(bottomMargin: Float) {
        this.bottomMargin.value = bottomMargin
    }

    fun setHorizontalMargin(horizontalMargin: Float) {
        this.horizontalMargin.value = horizontalMargin
    }

    fun setPrimaryVisible(visible: Boolean) {
        primaryCueVisible.value = visible
    }

    fun setPrimarySize(size: Float) {
        primaryTextSize.value = size
    }

    fun setSecondaryVisible(visible: Boolean) {
        secondaryCueVisible.value = visible
    }

    fun setSecondarySize(size: Float) {
        secondaryTextSize.value = size
    }

    /**
     * Only the first cue's text is used and further cues are dropped; toString discards any
     * styling spans in the cue text.
     */
    fun setPrimaryCue(cue: List<SubtitleCue>) {
        primaryText.value = cue.firstOrNull()?.text?.toString()
    }

    fun setSecondaryCue(cue: List<SubtitleCue>) {
        secondaryText.value = cue.firstOrNull()?.text?.toString()
    }

    companion object {
        const val spacingDp = 8

        val defaultSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(32f),
            secondaryTextSize = SubtitleSizeSpec(22f),
            horizontalMarginDp = 48f,
            bottomMarginDp = 32f
        )

        /**
         * Gives explicit large and small sizes instead of the derived ones; for example, primary
         * 23 and 17 differ from the 24 and 16 that 20 would yield.
         */
        val compactSpec = SubtitleSpec(
            primaryTextSize = SubtitleSizeSpec(20f, 23f, 17f),
            secondaryTextSize = SubtitleSizeSpec(15f, 17f, 13f),
            horizontalMarginDp = 2f,
            bottomMarginDp = 98f
        )
    }

    /**
     * Large and small default to 1.2 and 0.8 times mid, so 32 gives 38.4 and 25.6 sp, and 22 gives
     * 26.4 and 17.6 sp.
     */
    data class SubtitleSizeSpec(
        val midSizeSp: Float,
        val largeSizeSp: Float = midSizeSp.times(1.2f),
        val smallSizeSp: Float = midSizeSp.times(0.8f)
    ) {
        companion object
    }

    data class SubtitleSpec(
        val primaryTextSize: SubtitleSizeSpec,
        val secondaryTextSize: SubtitleSizeSpec,
        val horizontalMarginDp: Float,
        val bottomMarginDp: Float,
    )

    @Composable
    private fun OutlinedSubtitleText(text: String, size: Float, visible: Boolean) {
        val baseStyle = TextStyle(
            fontSize = size.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.02.em,
            textAlign = TextAlign.Center
        )
        val strokeColor = colorResource(R.color.subStroke)
        val fillColor = colorResource(R.color.white)
        /**
         * The 3 dp stroke is converted with the current density, for example 6 px at density 2.
         */
        val strokeWidth = with(LocalDensity.current) { 3.dp.toPx() }
        /**
         * The backdrop is black at 0x80 alpha with 6 dp corners. Padding comes after background,
         * so the 6 dp side padding lies inside the backdrop.
         */
        Box(
            modifier = (
                if (visible) Modifier
                    .background(
                        color = Color(0x80000000),
                        shape = RoundedCornerShape(6.dp)
                    ) else Modifier
                )
                .padding(horizontal = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            // The outline is drawn first and the filled text on top of it
            BasicText(
                text = text,
                style = baseStyle.copy(
                    color = strokeColor,
                    drawStyle = Stroke(
                        width = strokeWidth,
                        miter = 10f,
                        join = StrokeJoin.Round
                    )
                )
            )
            BasicText(
                text = text,
                style = baseStyle.copy(color = fillColor)
            )
        }
    }

    @Composable
    private fun SubtitleContent() {
        // takeIf yields null when the line is switched off or its text is null or empty, so the
        // let blocks below skip it.
        val primary = primaryText.value.takeIf { primaryCueVisible.value && !it.isNullOrEmpty() }
        val secondary = secondaryText.value.takeIf { secondaryCueVisible.value && !it.isNullOrEmpty() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalMargin.value.dp,
                    end = horizontalMargin.value.dp,
                    bottom = bottomMargin.value.dp
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            primary?.let {
                OutlinedSubtitleText(
                    text = it,
                    size = primaryTextSize.value,
                    visible = visible.value
                )
            }

            secondary?.let {
                // The 10 dp gap belongs to the secondary line, so it also appears when no primary
                // line is shown.
                Spacer(modifier = Modifier.height(10.dp))
                OutlinedSubtitleText(
                    text = it,
                    size = secondaryTextSize.value,
                    visible = visible.value
                )
            }
        }
    }

}
