package app.episode.state

/**
 * Episode event.
 *
 * 集數事件.
 *
 */
sealed class EpisodeEvent {
    /**
     * The object without a definite semantic meaning.
     *
     * 沒有明確語意的物件.
     */
    data object Empty : EpisodeEvent()

    /**
     * Select specified episode.
     *
     * 選擇指定的集數.
     */
    class SelectPosition(val position: Int) : EpisodeEvent()

    /**
     * Scroll to a specific episode location.
     *
     * 捲動到指定位置.
     */
    class ScrollToPosition constructor(
        val position: Int,
    ) : EpisodeEvent()

    /**
     * A data object with no fields: every use is the same instance, and toString prints
     * ShowEpisodeRemovedToast.
     */
    data object ShowEpisodeRemovedToast : EpisodeEvent()
}
