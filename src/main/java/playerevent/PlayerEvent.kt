/*
 * A closed set of player events: most are singletons, while Loading and ShowLandingPage carry
 * data, so a `when` over them can be exhaustive.
 */
package playerevent

import app.landing.model.LandingInfo

sealed class PlayerEvent {
    data class Loading(val isShow: Boolean) : PlayerEvent()

    object Retry : PlayerEvent()

    object Closed : PlayerEvent()
    object Hidden : PlayerEvent()

    object Paused : PlayerEvent()

    data object ShowSwitchAccountPage : PlayerEvent()

    data class ShowLandingPage(val landingInfo: LandingInfo, val remindVipExpiredWhenDismiss: Boolean) : PlayerEvent()
}
