package playback

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import app.player2.PlaybackProgressTracker
import app.player2.PlayerWrapper

/**
 * Polls the attached player on its application looper every [INTERVAL_MS] while started and
 * reports position, buffered position, duration, buffered duration and the content position and
 * duration (the extension, which differs from the first pair while an ad plays).
 */
class ProgressTracker(
    private val listener: PlayerWrapper.ProgressListener
) : PlaybackProgressTracker {

    private var player: Player? = null
    private var handler: Handler? = null
    private var started = false

    override var lastPosition: Long = 0L
        private set

    private val tick = object : Runnable {
        override fun run() {
            val player = player ?: return
            if (!started) return
            lastPosition = player.currentPosition
            listener.onProgress(
                player.currentPosition,
                player.bufferedPosition,
                player.duration,
                player.totalBufferedDuration,
                player.contentPosition,
                player.contentDuration
            )
            handler?.postDelayed(this, INTERVAL_MS)
        }
    }

    fun attach(player: Player): ProgressTracker {
        this.player = player
        handler = Handler(player.applicationLooper ?: Looper.getMainLooper())
        return this
    }

    fun start() {
        if (started) return
        started = true
        handler?.post(tick)
    }

    /**
     * Forgets the last position, as for a new media item.
     */
    fun reset() {
        lastPosition = 0L
    }

    fun release() {
        started = false
        handler?.removeCallbacks(tick)
        handler = null
        player = null
    }

    companion object {
        const val INTERVAL_MS = 500L
    }
}
