package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

data class MissionNotifyImpressionMeta(
    @field:a_2 @field:c_2("imp_type") private val impressionType: String,
    @field:a_2 @field:c_2("imp_id") private val impressionId: String,
    @field:a_2 @field:c_2("imp_duration") private val duration: Int,
    @field:a_2 @field:c_2("drama_id") private val contentId: String
) : AnalyticsEvent {
    /**
     * This shares sysctl and imp with ChildLockImpressionMeta, so only the fields tell the two
     * apart.
     */
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "imp"
}
