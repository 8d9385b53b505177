package snackbar

import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.androidext.isNotNullOrEmpty
import logging.Logger
import java.lang.ref.WeakReference
import java.util.PriorityQueue
import java.util.Queue

/** Utility for managing multiple Snackbars so they display one at a time. */
class SnackbarQueueManager(activity: ComponentActivity) : LifecycleObserver {
    /**
     * Polled highest priority first through SnackbarEntry.compareTo; iteration order, used in
     * logging and searches, is not sorted.
     */
    private val queue: Queue<SnackbarEntry> = PriorityQueue()
    private var current: SnackbarEntry? = null
    /**
     * Weak, so the manager does not keep the activity alive; clearAll drops it.
     */
    private val activityRef: WeakReference<ComponentActivity> = WeakReference(activity)
    /**
     * Set only on destroy and never reset; afterwards enqueue and showNextSnackbar throw.
     */
    private var paused = false

    var shower: SnackbarShower? = null

    /**
     * While held, queued snackbars wait; the one on screen stays until dismissed.
     */
    private var held = false

    private val queueControl = QueueControl()

    /** Holds and releases the showing of queued snackbars. */
    fun getQueue(): QueueControl = queueControl

    inner class QueueControl {
        fun pause() {
            held = true
        }

        fun resume() {
            held = false
            // The queue only advances on a dismissal, so a release with nothing on screen starts
            // the next entry here.
            if (!paused && current == null && isNotNullOrEmpty(queue)) {
                showNextSnackbar()
            }
        }
    }

    // LifecycleObserver
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.i(TAG, "Activity was destroyed must clean up all snackbars")
        // Set before clearAll so a dismissal during teardown does not start the next snackbar.
        paused = true
        clearAll()
    }

    init {
        activity.lifecycle.addObserver(this)
    }
    private fun checkMainThread() {
        if (!isOnMainThread) throw IllegalStateException("Cannot operate the SnackbarQueueManager on non-main thread")
    }

    private fun checkNotStopped() {
        if (paused) throw IllegalStateException("SnackbarQueueManager was stopped by the destroyed activity")
    }

    private fun showNextSnackbar() {
        checkMainThread()
        checkNotStopped()

        Logger.appLogger.log("$TAG", "waiting snackbars $queue")

        if (held) return

        val activity = activityRef.get()

        // Current is dropped but queued entries stay in the queue.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            Log.w(TAG, "Activity was destroy.")
            setCurrent(null)
            return
        }

        // Nothing is shown when no queued entry still holds data.
        pollNextEntry()?.let { nextSnackbarEntry ->
            setCurrent(nextSnackbarEntry)
            val snackbarData = nextSnackbarEntry.snackbarData

            if (snackbarData != null) {
                notifyShower(snackbarData)
            } else {
                setCurrent(null)
            }
        }
    }

    private fun pollNextEntry(): SnackbarEntry? {
        // Bounded by the starting size, so each entry is polled at most once; entries with cleared
        // data are discarded, not reinserted.
        queue.size.let { size ->
            for (i in 0 until size) {
                val nextSnackbarEntry = queue.poll()
                if (nextSnackbarEntry?.snackbarData != null) {
                    return nextSnackbarEntry
                }
            }
        }

        return null
    }

    private val isOnMainThread: Boolean get() = Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Clearing the old entry's data makes later matches against it fail.
     */
    private fun setCurrent(snackbarEntry: SnackbarEntry?) {
        if (snackbarEntry != null) {
            current = snackbarEntry
        } else {
            current?.clearData()
            current = null
        }
    }

    private fun notifyShower(snackbarData: SnackbarData) {
        shower?.show(snackbarData)
    }

    fun clearQueue() {
        checkMainThread()
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            // Data is cleared first so entries still referenced elsewhere no longer match.
            iterator.next().clearData()
        }
        queue.clear()
    }

    /**
     * The shower must report onDismissed; that callback is the only thing that advances the queue.
     */
    val listener = object : SnackbarListener {
        override fun onShown() {
            Logger.appLogger.log("$TAG", "Snackbar is showing on the screen, ${current?.snackbarData}")
        }

        override fun onDismissed() {
            Logger.appLogger.log("$TAG", "Snackbar was dismissed with ${queue.size} waiting, ${current?.snackbarData}")
            setCurrent(null)

            // Skipped after destroy, where showNextSnackbar would throw.
            if (!paused && isNotNullOrEmpty(queue)) {
                showNextSnackbar()
            }
        }
    }

    fun containsEntryFor(snackbarData: SnackbarData): Boolean {
        val iterator = queue.iterator()
        var entry: SnackbarEntry? = null

        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.matches(snackbarData)) {
                entry = next
                break
            }
        }

        return entry != null
    }

    fun isCurrentlyShowing(snackbarData: SnackbarData): Boolean {
        return (current?.matches(snackbarData) ?: false)
    }

    /**
     * Prepare UI for displaying given snackbar data
     * Realize the UI for snackbar data by the specific implementation of [SnackbarShower]
     *
     * An activity only requires calling [enqueue] for each show a snackbar. This will ensure
     * that each call is presented to the user one at a time.
     *
     * @param priority the priority of the new message
     * @param snackbarData the data of the snackbar about what you'll need to prepare
     */
    fun enqueue(priority: Int, snackbarData: SnackbarData) {
        checkMainThread()
        checkNotStopped()

        // Data already on screen is shown again, not queued; the new priority is ignored.
        if (isCurrentlyShowing(snackbarData)) {
            notifyShower(snackbarData)
        } else {
            // Replacing a queued duplicate makes the new priority apply and keeps one entry per
            // data.
            if (containsEntryFor(snackbarData)) {
                // Remove if already enqueued, else need to wait for current to dismiss
                queue.iterator().let { it: MutableIterator<SnackbarEntry> ->
                    var entry: SnackbarEntry? = null
                    while (it.hasNext()) {
                        val next = it.next()
                        if (next.matches(snackbarData)) {
                            entry = next
                            break
                        }
                    }
                    entry
                }.let { entry: SnackbarEntry? ->
                    if (entry != null) {
                        queue.remove(entry)
                    }
                }
            }

            val entry = SnackbarEntry(priority, snackbarData)
            queue.offer(entry)
            // While something is showing, the new entry waits for onDismissed.
            if (current == null) {
                showNextSnackbar()
            }
        }
    }

    fun enqueueDefault(snackbarData: SnackbarData) = enqueue(0, snackbarData)

    fun clearAll() {
        // Does not set paused, so enqueue still works after an explicit clearAll.
        activityRef.clear()
        setCurrent(null)
        clearQueue()
    }

    interface SnackbarListener {
        fun onShown()
        fun onDismissed()
    }

    interface SnackbarShower {
        fun show(snackbarData: SnackbarData)
    }

    private class SnackbarEntry(
            private val priority: Int,
            var snackbarData: SnackbarData?
    ) : Comparable<SnackbarEntry> {

        /**
         * Example: this priority 5, other 1 gives 1 - 5 = -4, so the priority-5 entry polls first.
         */
        override fun compareTo(other: SnackbarEntry): Int {
            // The highest priority should sort first, not the lowest
            return other.priority - priority
        }

        fun clearData() {
            snackbarData = null
        }

        /**
         * Check whether the snackbars in the entry are equal
         *
         * @param snackbarData given [SnackbarData]
         */
        fun matches(snackbarData: SnackbarData): Boolean = (this.snackbarData?.let { it == snackbarData } ?: false)

        override fun toString(): String {
            return "${super.toString()}, priority:$priority"
        }
    }

    /**
     * Equality covers every field, including the listeners, so matching needs the same listener
     * instances.
     */
    data class SnackbarData(
             val message: CharSequence,
             val actionName: String,
             val durationInMillis: Int = -1,
             val actionClickListener: (() -> Unit)? = null,
             val closeClickListener: (() -> Unit)? = null
    )

    companion object {
        private val TAG = SnackbarQueueManager::class.java.simpleName
    }
}
