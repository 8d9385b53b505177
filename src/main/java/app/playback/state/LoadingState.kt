/*
 * UI loading commands; ShowLoading defaults withDelay to false, so ShowLoading() equals
 * ShowLoading(false).
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class LoadingState : CommandBase() {

    object Idle : LoadingState()

    object Dismissed : LoadingState()

    data class ShowLoading(val withDelay: Boolean = false) : LoadingState()

    data class ShowSkipLoading(val preludeEndTime: Long) : LoadingState()
}
