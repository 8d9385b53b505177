package apiclient

import apimodel.ApiPlaybackAuthDevice
import io.reactivex.rxjava3.core.Single

/**
 * Asks for the right to play a drama on this device; the answer lists the devices that play
 * under the same account.
 */
interface PlaybackAuthApiClient {
    fun fetchDevices(instanceId: String, deviceName: String, dramaName: String, dramaId: String): Single<List<ApiPlaybackAuthDevice>>
}
