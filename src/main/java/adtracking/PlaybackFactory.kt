/*
 * Provides a static factory that wraps a context, a request URL and a TV-mode flag into the URL
 * variant of PlayerMedia.
 */
package adtracking

import android.content.Context

class PlaybackFactory {
    companion object {
        fun createPlayer(context: Context, requestUrl: String, tvMode: Boolean) =
                PlayerMedia.UrlMedia(context, requestUrl, tvMode)
    }
}
