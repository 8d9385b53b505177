package app.drama.player

import android.os.Bundle

/**
 * A playable that carries extra fields of its episode, such as FIELD_IS_SUBTITLE_ALWAYS_ON.
 */
interface EpisodeBundleProvider {
    val extras: Bundle?
}
