package app.playback.state

import app.player.model.UserDebugLog
import app.store.ReduxAction

/**
 * ReduxAction counterpart of DebugLogEvent; its UpdateDebugLogCommand is a distinct type.
 */
sealed class DebugLogCommand: ReduxAction() {

    object DebugLogStart : DebugLogCommand()

    object DebugLogStop : DebugLogCommand()

    data class UpdateDebugLogCommand(val debugLog: UserDebugLog) : DebugLogCommand()
}
