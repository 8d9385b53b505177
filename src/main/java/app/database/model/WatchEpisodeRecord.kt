/*
 * Immutable, Serializable record of watch progress for one episode, with positions, durations and
 * times held as Long values. The class is open, and DramaWatchRecord extends it.
 */
package app.database.model

import java.io.Serializable

open class WatchEpisodeRecord(
    val contentId: String,
    val episodeId: Int,
    val episodeName: String?,
    val positionMillis: Long,
    val durationMillis: Long,
    val engageAt: Long,
    val hiddenAt: Long,
    val createAt: Long,
    val updateAt: Long
) : Serializable {

    /**
     * Each parameter defaults to the current value, so copy(positionMillis = 5000) changes only
     * that field. The result is always a plain WatchEpisodeRecord, so copying a DramaWatchRecord
     * drops dramaName, thumbUrl, year and artAspectRatio.
     */
    fun copy(
        contentId: String = this.contentId,
        episodeId: Int = this.episodeId,
        episodeName: String? = this.episodeName,
        positionMillis: Long = this.positionMillis,
        durationMillis: Long = this.durationMillis,
        engageAt: Long = this.engageAt,
        hiddenAt: Long = this.hiddenAt,
        createAt: Long = this.createAt,
        updateAt: Long = this.updateAt
    ): WatchEpisodeRecord {
        return WatchEpisodeRecord(
            contentId, episodeId, episodeName, positionMillis, durationMillis, engageAt,
            hiddenAt, createAt, updateAt
        )
    }

    companion object

}
