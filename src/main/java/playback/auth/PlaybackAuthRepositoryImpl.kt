/*
 * Turns the API client's device list into app-level PlaybackAuthDevice values: fetchDevices passes
 * its four arguments unchanged to the client and maps the emitted list one item at a time.
 */
package playback.auth

import io.reactivex.rxjava3.core.Single
import apiclient.PlaybackAuthApiClient
import apimodel.ApiPlaybackAuthDevice
import app.playback5.PlaybackAuthDevice

class PlaybackAuthRepositoryImpl(
    private val playbackAuthApiClient: PlaybackAuthApiClient
) : PlaybackAuthRepository {

    // ====== Public API ======
    override fun fetchDevices(instanceId: String, deviceName: String, dramaName: String, dramaId: String): Single<List<PlaybackAuthDevice>> {
        // The conversion runs only when the client's Single succeeds, so an error passes through
        // unchanged and an empty list maps to an empty list.
        return playbackAuthApiClient.fetchDevices(instanceId, deviceName, dramaName, dramaId).map { toDeviceInfoList(it) }
    }

    // ====== Conversion ======
    private fun toDeviceInfoList(
        apiDevices: List<ApiPlaybackAuthDevice>
    ): List<PlaybackAuthDevice> = buildList { for (apiDevice in apiDevices) add(toDeviceInfo(apiDevice)) }

    /**
     * Only dramaName, dramaId and deviceName are carried over from the API device.
     */
    private fun toDeviceInfo(
        apiDevice: ApiPlaybackAuthDevice
    ): PlaybackAuthDevice = PlaybackAuthDevice(
        dramaName = apiDevice.dramaName,
        dramaId = apiDevice.dramaId,
        deviceName = apiDevice.deviceName
    )
}
