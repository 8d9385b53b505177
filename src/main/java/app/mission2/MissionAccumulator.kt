/*
 * Contract for a per-mission watch-time counter. It is fed elapsed playback time, compared with a
 * threshold, drained in rounds through next and described by the Info snapshot.
 */
package app.mission2

interface MissionAccumulator {

    data class Info(
        val missionId: Int,
        val dramaId: String,
        val episodeId: Int,
        val cumulatedTime: Long,
        val accumulateTime: Long
    )

    fun reset()

    fun getInfo(): Info

    fun getMissionId(): Int

    fun getDramaId(): String

    fun getEpisodeId(): Int

    fun getTotalCumulated(): Long

    fun getThresholdTime(): Long

    fun accumulate(position: Long, bufferedPosition: Long, elapsedTime: Long, isPlaceholderDuration: Boolean)

    fun next(): Long
}
