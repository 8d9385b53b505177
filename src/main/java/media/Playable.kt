package media

import androidx.media3.exoplayer.source.MediaSource

/**
 * One item a [app.player2.PlayerWrapper] can load: a drama episode, a behind-the-scenes clip or a
 * plain url. [name] is the title shown and logged.
 */
abstract class Playable(val name: String) {
    /**
     * Builds the media source to play. PlayerWrapper calls it off the main thread and reports
     * whatever it throws.
     */
    @Throws(Exception::class)
    abstract fun createMediaSource(): MediaSource
}
