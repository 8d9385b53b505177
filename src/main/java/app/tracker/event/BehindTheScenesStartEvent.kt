/*
 * Click-play start event tagged behind_the_scenes; its four constructor values pass unchanged to
 * the parent.
 */
package app.tracker.event

class BehindTheScenesStartEvent(
    contentId: String,
    videoId: String,
    playStartTimeSecond: Long,
    userIsVip: Boolean
) : AbstractVodClickPlayEvent(contentId, videoId, playStartTimeSecond, userIsVip) {
    val section: String = "behind_the_scenes"
}
