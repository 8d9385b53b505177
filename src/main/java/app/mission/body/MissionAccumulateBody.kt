package app.mission.body

import Ze.c_2

/**
 * Mission accumulate api body.
 *
 * 宣告累計時間任務的 body.
 */
data class MissionAccumulateBody(
    @c_2("installationId") val installationId: String,
    @c_2("missionId") val missionId: Int,
    @c_2("accumulatedTime") val accumulateTimeInMillis: Long
) {
    /**
     * 字串化.
     */
    override fun toString(): String = buildString {
        // Label is ApiBodyMissionAccumulate, not the class name, so log searches must use this
        // text.
        append("ApiBodyMissionAccumulate(")
        append("installationId=$installationId, ")
        append("missionId=$missionId, ")
        append("accumulateTimeInMillis=$accumulateTimeInMillis")
        append(")")
    }
}
