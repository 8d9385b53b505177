/*
 * Closed set of player ReduxAction events for chapter skips, the prelude, episode changes, resets,
 * key presses and hiding controls.
 */
package app.playback.state

import app.player.control.ChapterKind
import app.player.focus.FocusOption
import app.store.ReduxAction

sealed class PlayerAction : ReduxAction() {
    data class SkipImpressionTrack(val skipFunctionType: ChapterKind) : PlayerAction()
    object DismissPrelude : PlayerAction()
    data class PlayNextEpisode(val index: Int, val positionInMillis: Long?, val showTips: Boolean) : PlayerAction()
    data class PlaySkipPrelude(val preludeEndTime: Long) : PlayerAction()
    object ResetPlayback : PlayerAction()
    /**
     * focusOption defaults to null, so KeyDown() can be dispatched without a focus target.
     */
    data class KeyDown(val focusOption: FocusOption? = null) : PlayerAction()
    object HideControls : PlayerAction()
}
