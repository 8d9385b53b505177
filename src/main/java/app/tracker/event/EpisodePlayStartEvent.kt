/*
 * Tracks an episode play start, with contentType fixed to "episode" for every instance.
 */
package app.tracker.event

class EpisodePlayStartEvent(
    contentId: String,
    videoId: String,
    playStartTimeSecond: Long,
) : AbstractClickPlayEvent(contentId, videoId, playStartTimeSecond) {

    val contentType: String = "episode" // 節目類型
}
