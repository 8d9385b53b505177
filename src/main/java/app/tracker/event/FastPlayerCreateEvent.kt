/*
 * Tracker event for Fast player creation; it has the same fields as FastPlayEvent plus source.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Parameter order differs from FastPlayEvent, so pass arguments by name.
 */
data class FastPlayerCreateEvent(
    val accountState: String,
    val source: String,
    val type: String,

    val dramaId: String,
    val tvId: String,
    val productType: String,
    val scheduleType: String,

    val videoId: String,
    val videoType: String,

    val playStartTime: Int,
) : TrackerEvent()
