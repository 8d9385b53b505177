package apimodel

import com.google.gson.annotations.SerializedName

/**
 * One device in the playback auth answer.
 */
data class ApiPlaybackAuthDevice(
    @SerializedName("instanceId") val instanceId: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("dramaName") val dramaName: String? = null,
    @SerializedName("dramaId") val dramaId: String? = null,
)
