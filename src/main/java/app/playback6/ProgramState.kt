/*
 * Commands that toggle the program display and update its contents.
 */
package app.playback6

import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.ui.base.CommandBase

sealed class ProgramState : CommandBase() {

    data class State(val isShow: Boolean) : ProgramState()
    /**
     * Any of the three programs may be null; positionInMillis is always given.
     */
    data class Update(
        val currentProgram: FastProgram?,
        val currentLiveProgram: FastLiveProgram?,
        val nextProgram: FastProgram?,
        val positionInMillis: Long
    ) : ProgramState()

}
