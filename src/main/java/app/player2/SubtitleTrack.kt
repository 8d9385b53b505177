package app.player2

/**
 * One text group of the player as PlayerWrapper offers it: the index of the group among the
 * player's track groups, its formats, and which format is selected (-1 for none).
 * [secondary] marks a selection meant for the second subtitle line.
 */
class SubtitleTrack(
    private var selectedIndex: Int,
    @JvmField val groupIndex: Int,
    @JvmField val formats: Array<SubtitleFormat>
) {
    @JvmField
    var secondary: Boolean = false

    fun getSelectedIndexes(): IntArray =
        if (selectedIndex >= 0) intArrayOf(selectedIndex) else IntArray(0)

    fun setTrackIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Clears the selection.
     */
    fun reset() {
        selectedIndex = -1
    }
}
