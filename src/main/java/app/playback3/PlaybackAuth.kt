/*
 * Four string fields for playback authorization, each pinned by @SerializedName to a fixed Gson
 * JSON key. toString labels its output ApiBodyPlaybackAuth.
 */
package app.playback3

import com.google.gson.annotations.SerializedName

data class PlaybackAuth(
        @SerializedName("instanceId")
        val instanceId: String,
        @SerializedName("deviceName")
        val deviceName: String,
        @SerializedName("dramaName")
        val dramaName: String,
        @SerializedName("dramaId")
        val dramaId: String
) {
        override fun toString(): String {
                return "ApiBodyPlaybackAuth(instanceId=$instanceId, deviceName=$deviceName, dramaName=$dramaName, dramaId=$dramaId)"
        }
}
