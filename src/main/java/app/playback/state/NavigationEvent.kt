package app.playback.state

import app.ui.base.CommandBase

/**
 * Extends CommandBase, so it is not a ReduxAction like ExitEvent.
 */
sealed class NavigationEvent : CommandBase() {

    data class Finish(val isShowRecommend: Boolean) : NavigationEvent()
}
