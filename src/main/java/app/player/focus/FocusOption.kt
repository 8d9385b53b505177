package app.player.focus

/**
 * The footer control that takes focus when the player's controls open: speed, quality, subtitle
 * settings, skip intro (prelude) or the next episode after the outro (postlude).
 */
enum class FocusOption {
    SPEED,
    QUALITY,
    SUBTITLE_SETTINGS,
    PRELUDE,
    POSTLUDE
}
