/*
 * Two-state marker for whether content is still loading or loaded.
 */
package ui.state

sealed class LoadState {
    object Loading: LoadState()
    object Loaded : LoadState()
}
