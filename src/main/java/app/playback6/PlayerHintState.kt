/*
 * Hint commands: Update carries a control-hint flag plus an optional channel name and programs,
 * defaulting to false or null, and State carries visibility.
 */
package app.playback6

import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.ui.base.CommandBase

sealed class PlayerHintState : CommandBase() {
    data class Update(val isControlHint: Boolean = false, val channelName: String? = null, val program: FastProgram? = null, val liveProgram: FastLiveProgram? = null) : PlayerHintState()
    data class State(val isShow: Boolean) : PlayerHintState()
}
