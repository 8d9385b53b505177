package app.mission.body

import Ze.c_2

/**
 * Mission execute api body.
 *
 * 宣告執行任務的 body.
 */
data class MissionExecuteBody(
    @c_2("missionId") val missionId: Int,
    @c_2("dramaId") val dramaId: Int,
    @c_2("type") val type: String,
    @c_2("appVersion") val appVersion: AppVersionBody,
    @c_2("os") val os: String,
    @c_2("os_version") val osVersion: String,
    @c_2("session_id") val sessionId: String,
    @c_2("installation_id") val installationId: String
) {

    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // Label is ApiBodyMissionExecute, not the class name; appVersion prints through
        // AppVersionBody's own toString, nested inside this one.
        append("ApiBodyMissionExecute(")
        append("missionId=$missionId, ")
        append("dramaId=$dramaId, ")
        append("type=$type, ")
        append("appVersion=$appVersion, ")
        append("os=$os, ")
        append("osVersion=$osVersion, ")
        append("sessionId=$sessionId, ")
        // A new property needs its own append here.
        append("installationId=$installationId")
        append(")")
    }
}
