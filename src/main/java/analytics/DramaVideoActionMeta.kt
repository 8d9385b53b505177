package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * Same shape and click and behavior pair as DramaVideoClickMeta; only videoType may be null.
 */
class DramaVideoActionMeta(
    @field:a_2 @field:c_2("action") private val action: String,
    @field:a_2 @field:c_2("drama_id") private val dramaId: String,
    @field:a_2 @field:c_2("video_id") private val videoId: String,
    @field:a_2 @field:c_2("video_type") private val videoType: String?
) : AnalyticsEvent {
    override fun eventType(): String = "click"
    override fun eventName(): String = "behavior"
}
