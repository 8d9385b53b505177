package queue

import media.Playable

/**
 * A named, fixed list of playables, such as the episodes of one drama.
 */
class PlaybackQueue<P : Playable>(val name: String?, private val mediaList: List<P>) {
    fun getMediaList(): List<P> = mediaList

    companion object {
        /**
         * The shared empty queue behind Playlist.EMPTY_PLAYLIST.
         */
        @JvmField
        val EMPTY: PlaybackQueue<Playable> = PlaybackQueue(null, emptyList())
    }
}
