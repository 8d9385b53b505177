/*
 * Tracker event for Fast playback with account state, ids, product, schedule and video types, and
 * start time.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class FastPlayEvent(
    val accountState: String,
    val dramaId: String,
    val videoId: String,
    val tvId: String,
    val productType: String,
    val scheduleType: String,
    val videoType: String,
    val playStartTime: Int,
    val type: String
) : TrackerEvent()
