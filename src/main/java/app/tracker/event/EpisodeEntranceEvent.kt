/*
 * Tracks an episode entrance by adding source and entrance strings to the fields passed on to
 * AbstractVodClickPlayEvent.
 */
package app.tracker.event

class EpisodeEntranceEvent(
    val source: String,
    val entrance: String,
    contentId: String,
    videoId: String,
    playStartTimeSecond: Long,
    userIsVip: Boolean,
) : AbstractVodClickPlayEvent(contentId, videoId, playStartTimeSecond, userIsVip) {

    val contentType2: String = "episode" // 節目類型
}
