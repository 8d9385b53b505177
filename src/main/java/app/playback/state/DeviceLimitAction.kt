/*
 * A closed set of store actions; a when over DeviceLimitAction can list all four without an else.
 */
package app.playback.state

import app.playback5.PlaybackAuthDevice
import app.store.ReduxAction

sealed class DeviceLimitAction : ReduxAction() {

    object Begin : DeviceLimitAction()

    object End : DeviceLimitAction()

    data class ReachMaxCapacity(
        val deviceInfoList: List<PlaybackAuthDevice>,
    ) : DeviceLimitAction()

    object Dismiss : DeviceLimitAction()
}
