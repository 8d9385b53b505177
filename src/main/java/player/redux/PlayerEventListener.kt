/*
 * Base class that merges the playback-controller listener, Media3's Player.Listener and the
 * PlayerWrapper callback into one type. All of its handlers do nothing by default, so a subclass
 * overrides only the events it needs.
 */
package player.redux

import app.player2.PlayerWrapper
import trigger.PlayerEventHandler
import media.Playable
import playback2.NoOpPlaybackListener
import playback2.PlaybackController
import androidx.media3.common.Player as PlayerStateSource
import queue.PlaybackQueue

abstract class PlayerEventListener : NoOpPlaybackListener<Playable>(),
                                     PlayerStateSource.Listener,
                                     PlayerWrapper.PlayerCallback {

    /**
     * This hook is declared here rather than inherited from the interfaces, and lets a subclass
     * keep the player, which is never null, plus a controller and handler that may be null.
     */
    open fun onPlayerAttached(
        player: PlayerWrapper,
        playlist: PlaybackController?,
        handler: PlayerEventHandler?
    ) {
        // nothing todo
    }

    open override fun onPlaylistIndexChanged(
        playlist: PlaybackQueue<*>?,
        lastIndex: Int,
        currentIndex: Int
    ) {
        // nothing todo
    }

    open override fun onReady(playable: Playable) {
        // nothing todo
    }

    open override fun onFirstBuffer(playable: Playable) {
        // nothing todo
    }

    open override fun onEnded(playable: Playable) {
        // nothing todo
    }

    open override fun onBuffering(playable: Playable) {
        // nothing todo
    }

    open override fun onMediaItemLoaded(playable: Playable) {
        // nothing todo
    }

    open override fun onModeChanged(playable: Playable?, newMode: Int) {
        // nothing todo
    }

    /**
     * Counterpart of onPlayerAttached, for releasing whatever was kept there.
     */
    open fun onPlayerDetached() {
        // nothing todo
    }
}
