/*
 * Actions reporting that an error message was thrown or cleared.
 */
package app.playback6

import app.store.ReduxAction

sealed class ErrorState : ReduxAction() {

    object ErrorCleared : ErrorState()
    data class ErrorThrown(val error: String) : ErrorState()

}
