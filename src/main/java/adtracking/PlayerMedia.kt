/*
 * Describes what a player should play as a sealed type. Its single variant holds an Android
 * context, a URL and a TV-mode flag.
 */
package adtracking

import android.content.Context

sealed class PlayerMedia {
    data class UrlMedia(
        val context: Context,
        val url: String,
        val tvMode: Boolean
    ) : PlayerMedia() {
        override fun toString(): String =
            "PlayerInteractiveMedia(context=$context, url=$url, tvMode=$tvMode)"
    }
}
