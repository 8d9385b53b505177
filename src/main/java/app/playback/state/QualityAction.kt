package app.playback.state

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams

/**
 * The video quality menu: a quality was picked, or the menu was dismissed, which leaves the
 * choice to the player (automatic quality).
 */
sealed class QualityAction : ReduxAction() {
    data class SelectQuality(val currentResolutionParams: ResolutionParams) : QualityAction()

    data object SelectAutoQuality : QualityAction()
}
