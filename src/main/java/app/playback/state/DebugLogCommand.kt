package app.playback.state

import app.player.model.UserDebugLog
import app.store.ReduxAction

/**
 * ReduxAction counterpart of DebugLogEvent; its UpdateDebugLog is a distinct type.
 */
sealed class DebugLogCommand: ReduxAction() {

    object DebugLogStart : DebugLogCommand()

    object DebugLogStop : DebugLogCommand()

    data class UpdateDebugLog(val debugLog: UserDebugLog) : DebugLogCommand()
}
