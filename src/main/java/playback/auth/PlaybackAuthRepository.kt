package playback.auth

import Nf.p_2
import app.playback5.PlaybackAuthDevice

/**
 * Source of playback-auth devices; results come wrapped in p_2.
 */
interface PlaybackAuthRepository {
    fun fetchDevices(instanceId: String, deviceName: String, dramaName: String, dramaId: String): p_2<List<PlaybackAuthDevice>>
}
