package app.episodeinfo

/**
 * key-value list 選項
 */
sealed class PlaybackKey(
    val value: String
) {

    /**
     * The key matched is the value string "eps", not the object name.
     */
    object EpisodeKey : PlaybackKey("eps")

    /**
     * 外來參數的 key 值，其名稱為 fast_channel
     */
    object DravoVexKey : PlaybackKey("fast_channel")
}
