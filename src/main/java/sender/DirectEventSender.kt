package sender

import android.os.Bundle
import io.reactivex.rxjava3.core.Single
import logging.Logger
import tracker.EventSender

/**
 * Sends each record on its own, as soon as it is given, as a list of one through [sender]. A failed
 * send (after the sender's own retries) is logged and dropped.
 */
class DirectEventSender<T>(
    private val sender: EventSender<List<T>, out Single<*>>,
    inClass: Class<T>
) : EventSender<T, Unit>(inClass, Unit::class.java) {

    override fun sendEvents(taskQueueType: Bundle?, data: T) {
        sender.sendEvents(taskQueueType, listOf(data))
            .subscribe({}, { Logger.w(TAG, "event not sent", it) })
    }

    private companion object {
        const val TAG = "DirectEventSender"
    }
}
