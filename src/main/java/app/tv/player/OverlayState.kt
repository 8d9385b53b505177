/*
 * Two-state marker for an overlay: Hidden or Shown, each a single object.
 */
package app.tv.player

sealed class OverlayState {
    object Hidden : OverlayState()
    object Shown : OverlayState()
}
