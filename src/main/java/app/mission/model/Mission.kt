/*
 * Gson models of the mission endpoints: a mission, its rule and the rule's step, nested in that
 * order. Fields stay private behind same-named accessor functions, and because every constructor
 * parameter has a default, a field the answer leaves out reads as 0 or null.
 */
package app.mission.model

import com.google.gson.annotations.SerializedName

/**
 * One mission as the mission endpoints hand it out; mission.drama.MissionRepositoryImpl turns it
 * into a MissionInfo. Timestamps are epoch milliseconds.
 */
class Mission(
    @SerializedName("missionId") private val missionId: Int = 0,
    @SerializedName("code") private val code: String? = null,
    @SerializedName("name") private val name: String? = null,
    @SerializedName("description") private val description: String? = null,
    @SerializedName("startTimestamp") private val startTimestamp: Long = 0L,
    @SerializedName("endTimestamp") private val endTimestamp: Long = 0L,
    @SerializedName("thumbUrl") private val thumbUrl: String? = null,
    @SerializedName("campaignUrl") private val campaignUrl: String? = null,
    @SerializedName("rule") private val rule: MissionRule? = null,
    @SerializedName("status") private val status: String? = null,
    @SerializedName("totalCumulatedTimeInMillis") private val totalCumulatedTimeInMillis: Long = 0L,
) {
    fun missionId() = missionId
    fun code() = code
    fun name() = name
    fun description() = description
    fun startTimestamp() = startTimestamp
    fun endTimestamp() = endTimestamp
    fun thumbUrl() = thumbUrl
    fun campaignUrl() = campaignUrl
    fun rule() = rule
    fun status() = status
    fun totalCumulatedTimeInMillis() = totalCumulatedTimeInMillis
}

/**
 * The rule of a mission: its type and the step a member has to take.
 */
class MissionRule(
    @SerializedName("type") private val ruleType: String? = null,
    @SerializedName("step") private val step: Step? = null,
) {
    fun ruleType() = ruleType
    fun step() = step

    /**
     * The wire name comes only from SerializedName (thresholdInMillis), so the Kotlin name
     * thresholdInMilli can change without affecting parsing.
     */
    class Step(
        @SerializedName("stepType") private val stepType: String? = null,
        @SerializedName("thresholdInMillis") private val thresholdInMilli: Long? = null,
    ) {
        fun stepType() = stepType
        /**
         * Unlike the Long fields of Mission, this one is nullable and stays null when the step
         * carries no threshold.
         */
        fun thresholdInMilli() = thresholdInMilli
    }
}
