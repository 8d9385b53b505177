/*
 * Pairs an installation id and mission id with an accumulated duration in milliseconds, serialized
 * by Gson as accumulatedTime.
 */
package app.mission.body

import com.google.gson.annotations.SerializedName

/**
 * Mission accumulate api body.
 *
 * 宣告累計時間任務的 body.
 */
data class MissionAccumulateBody(
    @SerializedName("installationId") val installationId: String,
    @SerializedName("missionId") val missionId: Int,
    @SerializedName("accumulatedTime") val accumulateTimeInMillis: Long
) {
    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // Prints under the label ApiBodyMissionAccumulate with Kotlin property names, not the JSON
        // keys.
        append("ApiBodyMissionAccumulate(")
        append("installationId=$installationId, ")
        append("missionId=$missionId, ")
        append("accumulateTimeInMillis=$accumulateTimeInMillis")
        append(")")
    }
}
