package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * Only impType and impId are required; the other five fields may be null.
 */
data class ChildLockImpressionMeta(
    @field:a_2 @field:c_2("imp_type") private val impType: String,
    @field:a_2 @field:c_2("imp_id") private val impId: String,
    @field:a_2 @field:c_2("tv_id") private val tvId: String?,
    @field:a_2 @field:c_2("schedule_type") private val scheduleType: String?,
    @field:a_2 @field:c_2("drama_id") private val dramaId: String?,
    @field:a_2 @field:c_2("video_id") private val videoId: String?,
    @field:a_2 @field:c_2("video_type") private val videoType: String?
): AnalyticsEvent {
    /**
     * This shares sysctl and imp with MissionNotifyImpressionMeta.
     */
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "imp"
}
