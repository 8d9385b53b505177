/*
 * Impression event for exiting a Fast channel, with a fixed source tag.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * mainPage 留在 Fast Tab
 */
data class FastExitImpressionEvent(
    val scheduleType: String,
    val tvId: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent() {
    /**
     * Declared in the body, so the generated equals, hashCode and toString skip it.
     */
    val eventSource: String = "exit_fast_channel"
}
