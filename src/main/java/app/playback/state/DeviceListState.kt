/*
 * Two UI commands: Hide carries nothing, while ShowUi carries the device list.
 */
package app.playback.state

import app.playback5.PlaybackAuthDevice
import app.ui.base.CommandBase

sealed class DeviceListState : CommandBase() {

    object Hide : DeviceListState()

    data class ShowUi(val deviceInfoList: List<PlaybackAuthDevice>) : DeviceListState()
}
