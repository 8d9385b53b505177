// Stand-in for the maker's tracker library (com.welsavo.tracker), which is not served: written from
// its callers in src/main/java, with only the members they use.
package com.welsavo.tracker

/**
 * Turns an event (or a batch of events) of type [I] into what a sender puts on the wire, [O].
 */
interface EventMapper<I, O> {
    fun serialize(event: I): O
}
