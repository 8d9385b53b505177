/*
 * Plain carrier of an action name plus drama id, video id and video type.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class DramaActionEvent(
    val action: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String
) : TrackerEvent()
