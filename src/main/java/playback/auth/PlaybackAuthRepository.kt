package playback.auth

import io.reactivex.rxjava3.core.Single
import app.playback5.PlaybackAuthDevice

/**
 * Source of playback-auth devices; results come wrapped in Single.
 */
interface PlaybackAuthRepository {
    fun fetchDevices(instanceId: String, deviceName: String, dramaName: String, dramaId: String): Single<List<PlaybackAuthDevice>>
}
