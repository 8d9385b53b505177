/*
 * Plays items built from PlayableData and hands each playback event to plugins through the base
 * class. It can also drive a PlaybackController and a PlaylistCase. At construction it turns off
 * the controller's automatic advance and wires the case so that new playlists are pushed into the
 * controller. One PlaylistCallback is shared by the case and by every transform, so
 * updatePlaylistInfo reaches both. When an item ends, onEnded either advances or calls onEnd.
 * release detaches everything and clears the case's references back to this player.
 */
package app.player.playable

import app.player.source.DramaMediaSource
import app.player2.PlayerWrapper
import app.telemetry.MediaOriginConfig
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import callback.PlaylistCallback
import playback2.NoOpPlaybackListener
import playback2.PlaybackController
import playback2.Playlist
import player.redux.PlayerEventListener
import logging.Logger
import queue.PlaybackQueue
import media.Playable

/**
 * player that can play a playlist of [Playable] objects.
 */
class PlaylistPlayer(
    player: PlayerWrapper,
    playlist: PlaybackController? = null,
    plugins: List<PlayerEventListener> = emptyList(),
    private val transformer: PlayableTransmitter,
    private val playlistCase: PlaylistCase<*>? = null,
    private val loopPlaylist: Boolean = true, private val onEnd: (() -> Unit)? = null
) : PluginForwardingPlayerListener(player, playlist, plugins) {

    private val TAG: String = PlaylistPlayer::class.java.simpleName
    private var listener: NoOpPlaybackListener<Playable>? = null
    /**
     * This is a single instance for the player's lifetime. The same object is given to the
     * playlist case and to every created playable.
     */
    private val playlistHolder: PlaylistCallback = PlaylistCallback()

    init {
        // With auto change off, moving to the next item is decided only in onEnded.
        playlist?.setAutoChange(false)

        playlistCase?.run {
            playlistCallback = playlistHolder
            // The lambda holds this player. release sets it to null so the case stops calling in.
            playlistCaseListener = { newPlaylist ->
                this@PlaylistPlayer.onPlaylistUpdated(newPlaylist)
            }
        }
    }

    override fun onPlaylistIndexChanged(playlist: PlaybackQueue<*>, newIndex: Int, oldIndex: Int) {
        super.onPlaylistIndexChanged(playlist, newIndex, oldIndex)
        // Plugins are notified first, through super, and the external listener second.
        listener?.onPlaylistIndexChanged(playlist, newIndex, oldIndex)
    }

    override fun onEnded(playable: Playable) {
        // hasNext is read before plugins hear of the end, so the decision uses the queue state at
        // the moment the item finished.
        val hasNext = playlist?.hasNext() == true
        super.onEnded(playable)

        // No next item calls onEnd. A next item with loopPlaylist false does nothing: there is no
        // advance and no onEnd.
        if (!hasNext) {
            invokeEndCallback()
        } else if (loopPlaylist) {
            playlist?.playNext()
        }
    }

    fun updatePlaylistInfo(
        title: String? = null,
        playlist: List<MediaOriginConfig>? = null
    ) {
        if (title != null) {
            playlistHolder.updateName(title)
        }
        if (playlist != null) {
            playlistHolder.updateEpisodes(playlist)
        }
    }


    override fun release() {
        // The base release detaches plugins and listeners before the player and controller are
        // released.
        super.release()
        player.release()
        playlist?.release()
        playlistCase?.run {
            playlistCallback = null
            playlistCaseListener = null
        }
    }

    fun seekToPosition(index: Int, position: Long?) {
        // With a null position the item plays from the controller's default start. Otherwise
        // playback starts at the given position.
        if (position == null) {
            playlist?.playItem(index)
        } else {
            playlist?.playItemAt(index, position)
        }
    }

    fun pausePlayback() {
        player.pause()
    }

    fun playPlayableData(playableData: PlayableData) {
        playPlayable(createPlayable(playableData))
    }

    fun setListener(listener: NoOpPlaybackListener<Playable>) {
        this.listener = listener
    }

    private fun playPlayable(playable: Playable?) {
        if (playable != null) {
            Logger.appLogger.debug(TAG, "Try to play playable ${playable.name}.")
            // Drama sources are loaded through loadMediaItemAt with their episodeId. Every other
            // kind uses plain loadMediaItem.
            if (playable is DramaMediaSource) {
                player.loadMediaItemAt(playable, playable.episodeId)
            } else {
                player.loadMediaItem(playable)
            }
        } else {
            Logger.appLogger.error(TAG, "Cannot parse playable.")
            invokeEndCallback()
        }
    }

    private fun onPlaylistUpdated(newPlaylist: Playlist<*>) {
        Logger.appLogger.debug(TAG, "Playlist is already updated.")
        // This does nothing when the player was built without a controller.
        playlist?.setPlaylist(newPlaylist)
    }

    private fun invokeEndCallback() {
        onEnd?.invoke()
    }

    private fun createPlayable(playableData: PlayableData): Playable? {
        // Any exception from transform, such as NumberFormatException from a non-numeric episode
        // id, becomes null. playPlayable then ends playback.
        return try {
            transformer.transform(playableData, playlistHolder)
        } catch (e: Exception) {
            Logger.appLogger.error(TAG, "Unsupported media type.")
            null
        }
    }
}
