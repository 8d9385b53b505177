package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * Data class, so equality and toString cover all five fields, including the start time.
 */
data class MediaStartNextMeta(
    @field:a_2 @field:c_2("drama_id") private val contentId: String,
    @field:a_2 @field:c_2("video_id") private val videoId: String,
    @field:a_2 @field:c_2("video_type") private val videoType: String,
    @field:a_2 @field:c_2("play_start_time") private val playStartTimeSecond: Long,
    @field:a_2 @field:c_2("type") private val type: String
) : AnalyticsEvent {
    /**
     * This shares the click type with the button and drama video events; only the name play_player
     * separates them.
     */
    override fun eventType(): String = "click"
    override fun eventName(): String = "play_player"
}
