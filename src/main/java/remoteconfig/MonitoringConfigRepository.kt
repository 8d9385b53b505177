package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Whether playback monitoring is switched on, per content type, as remote config sets it.
 */
class MonitoringConfigRepository {

    enum class ContentType(val value: String) {
        VOD("vod")
    }

    enum class Status(val value: String) {
        ON("on"),
        OFF("off")
    }

    /**
     * The status value for [contentType] (one of [Status]'s values); an unset key gives an empty
     * string, which is no status. The drama id is not part of the config.
     */
    fun getMonitoringStatus(dramaId: String, contentType: ContentType): String {
        return FirebaseRemoteConfig.getInstance().getString("monitoring_status_${contentType.value}")
    }
}
