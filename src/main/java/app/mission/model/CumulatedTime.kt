package app.mission.model

import com.google.gson.annotations.SerializedName

/**
 * The time a member has cumulated on one mission, in milliseconds.
 */
class CumulatedTime(
    @SerializedName("missionId") private val missionId: Int = 0,
    @SerializedName("cumulatedTimeInMillis") private val cumulatedTimeInMillis: Long = 0L,
) {
    fun missionId() = missionId
    fun cumulatedTimeInMillis() = cumulatedTimeInMillis
}
