/*
 * Serializable result for one mission, holding whether the API call succeeded and the status,
 * which may be null.
 */
package app.mission

import java.io.Serializable

data class MissionStatusEnvelop(
        val missionId: Int,
        val apiSuccess: Boolean,
        val status: MissionStatus?
        ) : Serializable {

    override fun toString(): String {
        return "MissionStatusEnvelop(id=$missionId, apiSuccess=$apiSuccess, status=$status)"
    }
}
