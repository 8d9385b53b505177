/*
 * Serializable data class for a watch row joined with episode counts. Only endPositionMillis can
 * change after construction, and it still counts in equals and hashCode.
 */
package app.database.model

import java.io.Serializable

data class WatchJoinDramaForWatchNext(
    val contentId: String,
    val episodeId: Int,
    val episodeName: String,
    var endPositionMillis: Long,
    val positionMillis: Long,
    val durationMillis: Long,
    val userEngageAt: Long,
    val episodeAvailable: Int,
    val episodeTotal: Int,
) : Serializable {
    companion object
}
