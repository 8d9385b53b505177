package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Posted when the viewer leaves the v3 player with the back key, for the episode on screen.
 */
class BackPressEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String
) : TrackerEvent()
