/*
 * Screen loading status: idle, or loading with a title.
 */
package uistate

sealed class LoadState {
    object Idle : LoadState()
    data class Loading(val title: String) : LoadState()
}
