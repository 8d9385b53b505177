/*
 * Open, Serializable drama entry that DramaSeriesRecord extends. Times, durations and counts start
 * at zero.
 */
package app.database.model

import java.io.Serializable

open class DramaRecord : Serializable {

    var startTime = 0L
    var title: String? = null

    /**
     * Must be assigned before any read, or access throws UninitializedPropertyAccessException.
     */
    lateinit var dramaId: String

    var thumbUrl: String? = null

    var episodeName: String? = null
    var contentType: String? = null

    var episodeCount = 0
    var totalEpisodes = 0

    var lastWatchedAt = 0L
    var duration = 0L
    var expiresAt: Long = 0

    companion object
}
