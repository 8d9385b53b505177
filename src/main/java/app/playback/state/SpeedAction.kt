/*
 * Closed set of speed-menu actions: select a speed with its parameters, or dismiss the menu.
 */
package app.playback.state

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams

sealed class SpeedAction : ReduxAction() {
    data class SelectSpeed(val currentSpeedParams: SpeedParams) : SpeedAction()
    object DismissSpeedMenu : SpeedAction()
}
