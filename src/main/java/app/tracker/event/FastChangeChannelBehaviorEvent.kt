/*
 * Tracks a fast channel-change action with the current and source drama, schedule type and TV IDs;
 * instances compare by value.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data class FastChangeChannelBehaviorEvent(
    val action: String,
    val actionValue: String,
    val dramaId: String,
    val sourceDramaId: String,
    val sourceScheduleType: String,
    val scheduleType: String,
    val tvId: String,
    val sourceTvId: String,
    val playerTime: Int,
    val videoId: String,
    val videoType: String
) : TrackEvent()
