/*
 * Serializable description of one mission. It holds the mission's identity and texts, its start
 * and end timestamps, its image and campaign links, its rule, its current status and its total
 * accumulated time in milliseconds. toString lists every field.
 */
package app.mission

import java.io.Serializable

data class MissionInfo(
        val missionId: Int,
        val code: String,
        val name: String,
        val description: String,
        val startTimestamp: Long,
        val endTimestamp: Long,
        val thumbUrl: String,
        val campaignUrl: String,
        val rule: MissionRuleInfo,
        val status: MissionStatus,
        val totalCumulatedTimeInMillis: Long
): Serializable{
    override fun toString(): String{
        return "MissionInfo(id=$missionId, code=$code, name=$name, description=$description, startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, thumbUrl=$thumbUrl, campaignUrl=$campaignUrl, rule=$rule, status=$status, totalCumulatedTimeInMillis=$totalCumulatedTimeInMillis)"
    }
}
