package app.player.playable

import callback.PlaylistCallback
import playback2.Playlist
import media.Playable

/**
 * case that can be used to update the playlist of the player.
 */
abstract class PlaylistCase<P : Playable> {
    var playlistCallback: PlaylistCallback? = null
    /**
     * PlaylistPlayer sets both fields. While the listener is null, for example after release,
     * dispatch does nothing.
     */
    var playlistCaseListener: ((Playlist<P>) -> Unit)? = null

    fun dispatchPlaylistCase(playlistCase: Playlist<P>) {
        playlistCaseListener?.invoke(playlistCase)
    }
}
