package timer

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

/**
 * Stops tracked work once its timeout elapses.
 */
class WorkTimer @JvmOverloads constructor(
    private val scheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock: Any = Any()

    private val runnables: MutableMap<StartStopToken, Runnable> = mutableMapOf()

    /**
     * Cancels the scheduled stop for the token.
     */
    fun cancel(token: StartStopToken) {
        var runnable: Runnable? = null
        // Only map access is locked; scheduler calls run outside it.
        synchronized(lock) {
            runnables.remove(token)?.let { runnable = it }
        }
        // An untracked or already cancelled token leaves runnable null, so nothing is cancelled.
        runnable?.let { scheduler.cancel(it) }
    }

    /**
     * Schedules stopping of the work for the token after the timeout.
     */
    fun start(token: StartStopToken) {
        val runnable = Runnable {
            launcher.stopWork(token, 3)
        }
        synchronized(lock) {
            runnables[token] = runnable
        }
        // The delay defaults to 90 minutes, i.e. 5,400,000 ms.
        scheduler.scheduleWithDelay(timeoutMs, runnable)
    }
}
