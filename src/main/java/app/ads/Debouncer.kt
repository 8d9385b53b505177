package app.ads

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread once no newer call came in for the given time: each debounce
 * drops the block still waiting and schedules the new one. cancel drops the waiting block.
 */
class Debouncer {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(timeMs: Long, block: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pending = null
            block()
        }
        pending = runnable
        handler.postDelayed(runnable, timeMs)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
