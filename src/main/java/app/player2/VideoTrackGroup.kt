package app.player2

/**
 * One video group of the player as PlayerWrapper offers it: the renderer it plays on, its index
 * among that renderer's groups, its tracks (one per resolution), and the tracks selected in it.
 */
class VideoTrackGroup(
    @JvmField val rendererIndex: Int,
    @JvmField val groupIndex: Int,
    val tracks: Array<TrackFormat>
) {
    private var selectedIndexes = IntArray(0)

    fun getSelectedIndexes(): IntArray = selectedIndexes

    fun select(track: TrackFormat) {
        selectedIndexes = intArrayOf(track.index)
    }

    fun clearSelection() {
        selectedIndexes = IntArray(0)
    }
}
