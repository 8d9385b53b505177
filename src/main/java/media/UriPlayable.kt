package media

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

/**
 * Plays one uri of any scheme the default data source reads (file, asset, raw resource, http),
 * such as the splash video in the app's assets.
 */
class UriPlayable(private val context: Context?, val uri: Uri) : Playable(uri.toString()) {
    override fun createMediaSource(): MediaSource =
        DefaultMediaSourceFactory(checkNotNull(context))
            .createMediaSource(MediaItem.fromUri(uri))
}
