// Stand-in for the maker's tracker library (com.welsavo.tracker), which is not served: written from
// its callers in src/main/java, with only the members they use.
package com.welsavo.tracker

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The hub screens post to. Each event posted here reaches every registered receiver, which hands
 * it to its own handler for that event class. The tracker is itself an [EventReceiver], so code
 * that was given an EventReceiver can be given the tracker.
 */
class Tracker : EventReceiver() {

    private val receivers = CopyOnWriteArrayList<EventReceiver>()

    /** Adds a receiver; the application registers its receivers once, at start. */
    fun register(receiver: EventReceiver) {
        receivers.addIfAbsent(receiver)
    }

    override fun post(event: TrackerEvent) {
        for (receiver in receivers) {
            receiver.post(event)
        }
    }
}
