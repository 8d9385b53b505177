/*
 * Turns a drama's episode list into media sources and wires each one to the playlist URL resolver
 * and the optional listener. It then dispatches them as one queue that starts at the requested
 * episode.
 */
package app.playback7

import api.model.DramaInfo
import app.drama.player.EpisodeInfoListener
import app.player.source.DramaMediaSource as EpisodeMediaSourceProvider
import app.player.playable.PlaylistCase
import app.player.source.DramaMediaSource
import queue.PlaybackQueue
import playback2.Playlist
import player.EpisodeRequestFactory

class DramaPlayableLoader(
    private val dramaPlayableCreator: EpisodeRequestFactory,
    private val listener: EpisodeInfoListener?
) : PlaylistCase<DramaMediaSource>() {

    fun loadDrama(dramaId: String, episodeNumber: Int, dramaInfo: DramaInfo) {
        buildPlayables(dramaId, episodeNumber, dramaInfo)
    }

    /**
     * Requires dramaInfo.dramaName to be non-null. Null episodes give an empty queue.
     */
    private fun buildPlayables(dramaId: String, episodeNumber: Int, dramaInfo: DramaInfo) {
        // Stays 0 when no episode id equals episodeNumber. With ids 1, 2, 3 and episodeNumber 2 it
        // becomes 1, and a later duplicate id overrides an earlier one.
        var startIndex = 0
        val playables = mutableListOf<DramaMediaSource>()
        dramaInfo.episodes?.forEachIndexed { index, episode ->
            dramaPlayableCreator.createDownloadRequest(
                dramaId = dramaId,
                episodeIndex = episode.episodeId,
                dramaName = dramaInfo.dramaName!!,
                episodeId = episode.sourceId.toLong()
            ).let {
                it.setUrlResolver(playlistCallback)
                listener?.also { l ->
                    it.setListener(l)
                }
                playables.add(it)
                if (episode.episodeId == episodeNumber) {
                    startIndex = index
                }
            }
        }

        // Queue order follows dramaInfo.episodes, so startIndex points into it directly.
        val queue = PlaybackQueue(dramaInfo.dramaName, playables)
        dispatchPlaylistCase(Playlist(queue, startIndex))
    }
}
