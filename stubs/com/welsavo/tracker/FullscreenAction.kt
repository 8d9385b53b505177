// Stand-in for the maker's tracker library (com.welsavo.tracker), which is not served: written from
// its callers in src/main/java, with only the members they use.
package com.welsavo.tracker

/**
 * An event posted like any [TrackerEvent]; the event classes in app.tracker.event extend it where
 * they were written against this name.
 */
abstract class FullscreenAction : TrackerEvent()
