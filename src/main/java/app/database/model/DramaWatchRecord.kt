/*
 * Extends WatchEpisodeRecord with drama display fields. The first nine constructor arguments go to
 * the parent constructor unchanged and in the same order, and the last four stay mutable here.
 */
package app.database.model

class DramaWatchRecord(
    contentId: String,
    episodeId: Int,
    episodeName: String?,
    positionMillis: Long,
    durationMillis: Long,
    engageAt: Long,
    hiddenAt: Long,
    createAt: Long,
    updateAt: Long,
    var dramaName: String,
    var thumbUrl: String,
    var year: Int,
    var artAspectRatio: Int,
) : WatchEpisodeRecord(
    contentId, episodeId, episodeName, positionMillis, durationMillis, engageAt,
    hiddenAt, createAt, updateAt
) {

    companion object
}
