// Stand-in for the maker's tracker library (com.welsavo.tracker), which is not served: written from
// its callers in src/main/java, with only the members they use.
package com.welsavo.tracker

/**
 * The base of every event a screen or player posts. An event carries its own fields; a receiver
 * picks its handler by the event's class (see [EventReceiver]).
 */
abstract class TrackerEvent
