/*
 * Effective-play event tagged behind_the_scenes; its four constructor values pass unchanged to the
 * parent.
 */
package app.tracker.event

class BehindTheScenesPlayEvent(
    contentId: String,
    videoId: String,
    effectivePlayNumber: Int,
    userIsVip: Boolean
) : AbstractEffectivePlayEvent(contentId, videoId, effectivePlayNumber, userIsVip) {
    val section: String = "behind_the_scenes"
}
