package trigger

import android.os.SystemClock
import app.player2.PlayerWrapper
import java.util.concurrent.CopyOnWriteArraySet
import player.PlaybackPosition

/**
 * Listens to the player's progress and feeds each position to the registered triggers.
 *
 * The played time counts wall time between progress reports while the player is active, from
 * the handler's creation or its last [stop].
 */
class PlayerEventHandler(private val player: PlayerWrapper) : PlayerWrapper.ProgressListener {

    private val triggers = CopyOnWriteArraySet<Trigger<PlaybackPosition, *>>()

    private var playedTime = 0L
    private var lastReportAt = 0L

    init {
        player.addProgressListener(this)
    }

    fun register(trigger: Trigger<PlaybackPosition, *>) {
        triggers.add(trigger)
    }

    /**
     * A null trigger registers nothing.
     */
    fun addListener(trigger: Trigger<PlaybackPosition, *>?) {
        trigger?.let { triggers.add(it) }
    }

    /**
     * Replaces every registered trigger with [trigger]; null leaves none.
     */
    fun setTrigger(trigger: Trigger<PlaybackPosition, *>?) {
        triggers.clear()
        trigger?.let { triggers.add(it) }
    }

    override fun onProgress(
        position: Long,
        bufferedPosition: Long,
        duration: Long,
        bufferedDuration: Long,
        extensionPosition: Long,
        extensionDuration: Long
    ) {
        val now = SystemClock.elapsedRealtime()
        if (player.isActive() && lastReportAt > 0L) {
            playedTime += now - lastReportAt
        }
        lastReportAt = now
        val factor = PlaybackPosition(position, duration, playedTime, player.isPlaceholderDuration())
        triggers.forEach { it.onFactor(factor) }
    }

    /**
     * Stops every trigger (each hands back what its rule held) and restarts the played time.
     */
    fun stop() {
        triggers.forEach { it.stop() }
        playedTime = 0L
        lastReportAt = 0L
    }

    fun release() {
        stop()
        triggers.clear()
        player.removeProgressListener(this)
    }
}
