package envelope

import com.google.gson.annotations.SerializedName

/**
 * One log line as it goes to the in-stream events endpoint: the header EnvelopeCreator fills in
 * when the event is made, the page it belongs to (set afterwards, or null), and the event's own
 * fields under "data".
 */
class Envelope<T>(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_name") val eventName: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("app_id") val appId: String?,
    @SerializedName("app_version") val appVersion: String?,
    @SerializedName("instance_id") val instanceId: String?,
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("member_id") val memberId: String?,
    @SerializedName("device_model") val deviceModel: String?,
    @SerializedName("ab_groups") val abGroups: Map<String, String>,
    @SerializedName("data") val data: T,
) {
    @SerializedName("page")
    var page: String? = null
        private set

    fun setPage(page: String) {
        this.page = page
    }
}
