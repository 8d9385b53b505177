/*
 * Effective-play event tagged episode; its four constructor values pass unchanged to the parent.
 */
package app.tracker.event

class EpisodePlayNumberEvent(
    contentId: String,
    videoId: String,
    effectivePlayNumber: Int,
    userIsVip: Boolean
) : AbstractEffectivePlayEvent(contentId, videoId, effectivePlayNumber, userIsVip) {
    val section: String = "episode"
}
