/*
 * Closed set of mission rule kinds, each a singleton that holds its string value.
 */
package app.mission

import java.util.Locale

sealed class RuleType(val value: String) {

    object DailySigninRule : RuleType("daily-signin")
    object NonContinuousWatchRule : RuleType("non-continuous-watch")
    object ContinuousWatchRule : RuleType("continuous-watch")
    object UnknownRule : RuleType("unknown")

    companion object RuleTypeParser {

        /**
         * Input is compared exactly against each lowercased value. For example, "daily-signin"
         * gives DailySigninRule, while "Daily-Signin", null or any unlisted string gives
         * UnknownRule.
         */
        fun fromValue(value: String?): RuleType {
            return when (value) {
                DailySigninRule.value.lowercase(Locale.getDefault()) -> DailySigninRule
                NonContinuousWatchRule.value.lowercase(Locale.getDefault()) -> NonContinuousWatchRule
                ContinuousWatchRule.value.lowercase(Locale.getDefault()) -> ContinuousWatchRule
                else -> UnknownRule
            }
        }
    }
}
