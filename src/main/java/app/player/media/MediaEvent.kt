package app.player.media

import app.childlock.ChildLock
import app.ui.base.CommandBase

/**
 * Effects for the child-lock view over the player, posted by the player reducers.
 */
abstract class MediaEvent : CommandBase() {
    /**
     * Shows the image (poster url) behind the lock; null shows none.
     */
    data class MediaPosition(val imageUrl: String?) : MediaEvent()

    /**
     * Shows the lock dialog on the given screen.
     */
    data class MediaSpeed(val alertType: ChildLock.LockScreen) : MediaEvent()

    data object MediaPlay : MediaEvent()

    data object MediaReset : MediaEvent()

    data object MediaCancel : MediaEvent()

    data object MediaCancelAlert : MediaEvent()

    data object MediaLogin : MediaEvent()

    data object MediaSettings : MediaEvent()
}
