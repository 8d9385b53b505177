package app.playback.state

import android.content.Intent
import app.ui.base.CommandBase

/**
 * Extends CommandBase, so it is not a ReduxAction like ExitEvent.
 */
sealed class NavigationEvent : CommandBase() {

    data class Finish(val isShowRecommend: Boolean) : NavigationEvent()

    /** Asks the player screen to start the activity of intent. */
    data class Open(val intent: Intent) : NavigationEvent()
}
