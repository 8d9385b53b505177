package app.player.source

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import media.Playable

/**
 * Plays one http(s) url with the given title. The stream type follows the url (DASH for .mpd,
 * otherwise a progressive file); HLS is not served on this build's class path.
 */
open class UrlMediaSource(val uri: String, name: String) : Playable(name) {
    private var releaseListener: SourceCallback? = null

    fun setReleaseListener(listener: SourceCallback) {
        releaseListener = listener
    }

    override fun createMediaSource(): MediaSource =
        DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(uri))

    /**
     * Tells the release listener, if any, that the player has let this source go.
     */
    fun release() {
        releaseListener?.onSourceReleased(this)
    }
}
