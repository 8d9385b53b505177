/*
 * Carries drama id, video id and video type for the next_auto event type.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class NextAutoPlayEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String
) : TrackerEvent() {
    val eventType: String = "next_auto"
}
