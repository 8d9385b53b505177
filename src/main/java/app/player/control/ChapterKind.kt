package app.player.control

/**
 * Which skip button the viewer saw: skip intro (PRELUDE), next episode (NEXT), the recommendation
 * after the last episode (RECOMMEND), or keep watching the credits (STAY).
 */
enum class ChapterKind {
    PRELUDE,
    NEXT,
    RECOMMEND,
    STAY
}
