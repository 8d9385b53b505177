/*
 * Closed set of banner commands: prepare a timed message, hide it, or clear it.
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class BannerMessageAction : CommandBase() {
    data class PrepareBanner(val message: CharSequence, val durationInMillis: Int) : BannerMessageAction()
    object HideBanner : BannerMessageAction()
    object ClearBanner : BannerMessageAction()
}
