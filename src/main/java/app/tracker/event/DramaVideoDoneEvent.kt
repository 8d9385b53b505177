/*
 * Tracker event for a drama video that always reports status "done".
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class DramaVideoDoneEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String
): TrackerEvent() {

    // 完播狀態
    val status = "done"
}
