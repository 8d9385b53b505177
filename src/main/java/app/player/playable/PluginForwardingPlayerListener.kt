/*
 * Registers itself with the player through both listener interfaces and with the optional
 * controller. It then passes each playback event on to every plugin in list order. Each plugin
 * gets onPlayerAttached with the player, the controller and one shared PlayerEventHandler when the
 * object is built. Subclasses override the events and call super so that plugins still see them.
 * release undoes the setup: it frees the handler, detaches and drops the plugins, and unregisters
 * the listeners.
 */
package app.player.playable

import android.annotation.SuppressLint
import app.player2.PlayerWrapper
import androidx.media3.common.Player
import playback2.NoOpPlaybackListener
import playback2.PlaybackController
import player.redux.PlayerEventListener
import queue.PlaybackQueue
import media.Playable
import trigger.PlayerEventHandler

abstract class PluginForwardingPlayerListener(
    protected val player: PlayerWrapper,
    protected val playlist: PlaybackController?,
    plugins: List<PlayerEventListener>
) : NoOpPlaybackListener<Playable>(), Player.Listener, PlayerWrapper.PlayerCallback {
    private val pluginHost = PlayerEventHandler(player)
    /**
     * The list is copied with toMutableList, so clearing it in release leaves the caller's list
     * untouched.
     */
    private val plugins = plugins.toMutableList()

    init {
        // Both registrations are needed because this class implements both
        // PlayerWrapper.PlayerCallback and Player.Listener.
        player.addPlayerListener(this)
        player.addListener(this)
        playlist?.setListener(this)
        // This runs in the base initializer, before any subclass init block. For PlaylistPlayer,
        // plugins are therefore attached before auto change is disabled and before the case is
        // wired.
        plugins.forEach { it.onPlayerAttached(player, playlist, pluginHost) }
    }

    override fun onPlaylistIndexChanged(playlist: PlaybackQueue<*>, newIndex: Int, oldIndex: Int) {
        plugins.forEach { it.onPlaylistIndexChanged(playlist, newIndex, oldIndex) }
    }

    override fun onReady(playable: Playable) {
        plugins.forEach { it.onReady(playable) }
    }

    override fun onFirstBuffer(playable: Playable) {
        plugins.forEach { it.onFirstBuffer(playable) }
    }

    override fun onMediaChanged(
        playlist: PlaybackQueue<Playable>?,
        oldMediaItem: Playable?,
        mediaItem: Playable?
    ) {
        plugins.forEach { it.onMediaChanged(playlist, oldMediaItem, mediaItem) }
    }

    override fun onEnded(playable: Playable) {
        plugins.forEach { it.onEnded(playable) }
    }

    override fun onBuffering(playable: Playable) {
        plugins.forEach { it.onBuffering(playable) }
    }

    override fun onMediaChanging(
        playlist: PlaybackQueue<Playable>?,
        currentItem: Playable?,
        nextItem: Playable?,
        currentPosition: Long
    ) {
        plugins.forEach {
            it.onMediaChanging(
                playlist,
                currentItem,
                nextItem,
                currentPosition
            )
        }
    }

    override fun onMediaItemLoaded(playable: Playable) {
        plugins.forEach { it.onMediaItemLoaded(playable) }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {
        plugins.forEach { it.onPlayWhenReadyChanged(playWhenReady, playbackState) }
    }

    /**
     * Mode changes are ignored and not forwarded to plugins.
     */
    override fun onModeChanged(mediaItem: Playable?, mode: Int) = Unit

    open fun release() {
        pluginHost.release()
        plugins.forEach { it.onPlayerDetached() }
        // After clearing, any later event reaches no plugin.
        plugins.clear()
        // Clearing the controller's listener stops it from calling back into a released player.
        playlist?.setListener(null)
        player.removePlayerListener(this)
        player.removeListener(this)
    }
}
