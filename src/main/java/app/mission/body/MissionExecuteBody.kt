/*
 * Gathers mission, drama, type, nested app version, OS, session and installation fields for Gson;
 * its JSON keys mix camelCase, as in dramaId, with snake_case, as in session_id.
 */
package app.mission.body

import com.google.gson.annotations.SerializedName

/**
 * Mission execute api body.
 *
 * 宣告執行任務的 body.
 */
data class MissionExecuteBody(
    @SerializedName("missionId") val missionId: Int,
    @SerializedName("dramaId") val dramaId: Int,
    @SerializedName("type") val type: String,
    @SerializedName("appVersion") val appVersion: AppVersionBody,
    @SerializedName("os") val os: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("installation_id") val installationId: String
) {

    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // Prints under the label ApiBodyMissionExecute using Kotlin property names rather than
        // JSON keys.
        append("ApiBodyMissionExecute(")
        append("missionId=$missionId, ")
        append("dramaId=$dramaId, ")
        append("type=$type, ")
        // appVersion nests AppVersionBody's own toString text here.
        append("appVersion=$appVersion, ")
        append("os=$os, ")
        append("osVersion=$osVersion, ")
        append("sessionId=$sessionId, ")
        append("installationId=$installationId")
        append(")")
    }
}
