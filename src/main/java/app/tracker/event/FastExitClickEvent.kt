package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * mainPage 留在 Fast Tab
 */
data class FastExitClickEvent(
    val placementTitle: String,
    val scheduleType: String,
    val tvId: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent()
