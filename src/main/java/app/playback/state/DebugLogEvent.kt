package app.playback.state

import app.player.model.UserDebugLog
import app.ui.base.CommandBase

/**
 * Extends CommandBase, not ReduxAction; DebugLogCommand declares its own UpdateDebugLogCommand.
 */
sealed class DebugLogEvent: CommandBase() {

    object DebugLogEnabled : DebugLogEvent()

    object DebugLogDisabled : DebugLogEvent()

    data class UpdateDebugLogEvent(val debugLog: UserDebugLog) : DebugLogEvent()
}
