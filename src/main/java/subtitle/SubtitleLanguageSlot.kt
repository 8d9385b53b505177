package subtitle

/**
 * Which of the two subtitle lines a language is chosen for: the main one or the second line of
 * dual subtitles.
 */
enum class SubtitleLanguageSlot {
    PRIMARY,
    SECONDARY
}
