/*
 * Serializable mission rule that combines a RuleType, a step type and a threshold in milliseconds.
 * The nested StepType parses a string into WatchStep and falls back to UnknownStep for anything
 * else.
 */
package app.mission

import java.io.Serializable
import java.util.Locale

data class MissionRuleInfo(
        val type: RuleType,
        val stepType: StepType,
        val thresholdInMillis: Long
) : Serializable {

    sealed class StepType(val value: String) {

        object WatchStep : StepType("watch")
        object UnknownStep : StepType("unknown")

        companion object StepTypeParser {

            /**
             * Matching is exact, so only "watch" gives WatchStep, while "Watch", null or any other
             * string gives UnknownStep.
             */
            fun fromValue(value: String?): StepType {
                return when (value) {
                    WatchStep.value.lowercase(Locale.getDefault()) -> WatchStep
                    else -> UnknownStep
                }
            }
        }
    }

    override fun toString(): String {
        return "MissionRuleInfo(type=$type, stepType=$stepType, thresholdInMillis=$thresholdInMillis)"
    }
}
