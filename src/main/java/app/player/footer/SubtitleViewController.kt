/*
 * Applies subtitle cues and subtitle settings from SubtitleAction events to a SubtitleUiView, with
 * layout sizes chosen by screen orientation. Cues and visibility go straight to the view. Size
 * changes and orientation changes both look up a SubtitleSpec for the current orientation, but
 * each applies a different part of it, so together they keep the view's layout in step.
 */
package app.player.footer

import android.view.View
import app.playback.state.SubtitleAction
import app.store.Store
import app.tv.player.PlayerViewController
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import ui.player.overlay.SubtitleUiView as SubtitleView2

class SubtitleViewController(
    private val rootView: View,
    private val store: Store<*>,
) {
    /**
     * Defaults to LANDSCAPE, so sizes applied before any setOrientation call use defaultSpec.
     */
    private var orientation: PlayerViewController.Orientation = PlayerViewController.Orientation.LANDSCAPE

    private val subtitlePresenter: SubtitleView2 = run {
        val viewService = SubtitleView2(
            rootView = rootView,
            store = store,
        )

        store.subscribeTo(SubtitleAction::class.java) {
            when (it) {
                is SubtitleAction.UpdateSubtitle -> {
                    viewService.setPrimaryCue(it.cue)
                }
                is SubtitleAction.UpdateSecondarySubtitle -> {
                    viewService.setSecondaryCue(it.cue)
                }
                is SubtitleAction.SetSubtitleBackground -> {
                    // Only the Enabled background subtype turns subtitles on, and every other
                    // background turns them off.
                    viewService.setSubtitlesEnabled(it.background is SubtitleSettings.Background.Enabled)
                }
                is SubtitleAction.SetSubtitleLanguage -> {
                    // A null language config hides both tracks. Otherwise each track is visible
                    // only if its language is set.
                    viewService.setPrimaryVisible(it.subtitleLanguageConfig?.primaryLanguage != null)
                    viewService.setSecondaryVisible(it.subtitleLanguageConfig?.secondaryLanguage != null)
                }
                is SubtitleAction.SetSubtitleSize -> {
                    applySize(it.size)
                }
            }
        }

        viewService
    }

    /**
     * For example, Medium in portrait takes midSizeSp for both text sizes from compactSpec, plus
     * that spec's horizontal margin.
     */
    private fun applySize(size: SubtitleSettings.Size) {
        val spec = resolveStyle()
        val (primarySize, secondarySize) = when (size) {
            SubtitleSettings.Size.Large -> spec.primaryTextSize.largeSizeSp to spec.secondaryTextSize.largeSizeSp
            SubtitleSettings.Size.Medium -> spec.primaryTextSize.midSizeSp to spec.secondaryTextSize.midSizeSp
            SubtitleSettings.Size.Small -> spec.primaryTextSize.smallSizeSp to spec.secondaryTextSize.smallSizeSp
        }
        subtitlePresenter.setPrimarySize(primarySize)
        subtitlePresenter.setSecondarySize(secondarySize)
        subtitlePresenter.setHorizontalMargin(spec.horizontalMarginDp)
    }

    /**
     * Only the bottom margin follows the new orientation here. Text sizes and the horizontal
     * margin switch to the new spec on the next SetSubtitleSize.
     */
    fun setOrientation(orientation: PlayerViewController.Orientation) {
        this.orientation = orientation
        val spec = resolveStyle()
        subtitlePresenter.setBottomMargin(spec.bottomMarginDp)
    }

    private fun resolveStyle(): SubtitleView2.SubtitleSpec {
        return when (orientation) {
            PlayerViewController.Orientation.LANDSCAPE -> SubtitleView2.Companion.defaultSpec
            PlayerViewController.Orientation.PORTRAIT -> SubtitleView2.Companion.compactSpec
        }
    }
}
