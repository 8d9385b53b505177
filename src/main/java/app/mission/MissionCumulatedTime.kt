/*
 * Serializable record that pairs a mission id with the time accumulated for it, counted in
 * milliseconds.
 */
package app.mission

import java.io.Serializable

data class MissionCumulatedTime(
        val missionId: Int,
        val cumulatedTimeInMillis: Long
) : Serializable {

    override fun toString(): String {
        return "MissionCumulatedTime(missionId=$missionId, cumulatedTimeInMillis=$cumulatedTimeInMillis)"
    }
}
