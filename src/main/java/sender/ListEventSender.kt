package sender

import android.os.Bundle
import io.reactivex.rxjava3.core.Single
import logging.Logger
import tracker.EventSender

/**
 * Hands each list of records to [sender] and starts the send it answers with, so the records go
 * out without the caller waiting. A failed send (after the sender's own retries) is logged and
 * dropped.
 */
class ListEventSender<T>(
    private val sender: EventSender<List<T>, out Single<*>>,
    inClass: Class<*>
) : EventSender<List<T>, Unit>(
    @Suppress("UNCHECKED_CAST") (inClass as Class<List<T>>),
    Unit::class.java
) {

    override fun sendEvents(taskQueueType: Bundle?, data: List<T>) {
        sender.sendEvents(taskQueueType, data)
            .subscribe({}, { Logger.w(TAG, "${data.size} events not sent", it) })
    }

    private companion object {
        const val TAG = "ListEventSender"
    }
}
