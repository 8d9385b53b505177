package sender

import android.os.Bundle
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import tracker.EventSender
import java.util.concurrent.TimeUnit

/**
 * Gathers records and hands them to [sender] together, as one list: a batch goes out
 * [FLUSH_DELAY_SECONDS] after its first record, or at once when it reaches [MAX_BATCH_SIZE]. With
 * [setImmediate] on, every record goes out as soon as it is given. The records of one batch come
 * from different events, so the batch is sent without an event's bundle.
 */
class BatchEventSender<T>(
    private val sender: EventSender<List<T>, *>,
    inClass: Class<T>
) : EventSender<T, Unit>(inClass, Unit::class.java) {

    private val lock = Any()
    private var pending = mutableListOf<T>()
    private var scheduledFlush: Disposable? = null

    @Volatile
    private var immediate = false

    private val scheduler: Scheduler = Schedulers.io()

    fun setImmediate(immediate: Boolean) {
        this.immediate = immediate
    }

    override fun sendEvents(taskQueueType: Bundle?, data: T) {
        val full = synchronized(lock) {
            pending.add(data)
            if (!immediate && pending.size < MAX_BATCH_SIZE && scheduledFlush == null) {
                scheduledFlush = scheduler.scheduleDirect({ flush(fromTimer = true) }, FLUSH_DELAY_SECONDS, TimeUnit.SECONDS)
            }
            immediate || pending.size >= MAX_BATCH_SIZE
        }
        if (full) flush(fromTimer = false)
    }

    /** A flush that is not the timer's own cancels the timer, whose batch it takes. */
    private fun flush(fromTimer: Boolean) {
        val batch = synchronized(lock) {
            if (!fromTimer) scheduledFlush?.dispose()
            scheduledFlush = null
            pending.also { pending = mutableListOf() }
        }
        if (batch.isNotEmpty()) sender.sendEvents(null, batch)
    }

    private companion object {
        const val MAX_BATCH_SIZE = 20
        const val FLUSH_DELAY_SECONDS = 10L
    }
}
