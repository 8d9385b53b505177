/*
 * Builds the notice object for mission updates from a list of missions. With exactly one mission
 * the notice type follows its rule type. Daily sign-in gets a single-mission notice, continuous
 * and non-continuous watch rules get a continuous-watch notice, and any other rule gives null. Any
 * other count gets a multiple-missions notice. createMissionAction builds progress notices, and
 * createPlaybackMissionAction builds the matching start notices.
 */
package app.mission2

import app.mission.MissionInfo
import app.mission.RuleType
import zenvira.ContinuousWatchProgressNotice
import zenvira.ContinuousWatchStartNotice
import zenvira.ZenviRa
import zenvira.MultipleMissionsProgressNotice
import zenvira.MultipleMissionsStartNotice
import zenvira.SingleMissionProgressNotice
import zenvira.SingleMissionStartNotice
import resource.ResourceProvider

class MissionActionFactory {

    companion object {

        // 觀看進度
        fun createMissionAction(
            missions: List<MissionInfo>,
            resourceProvider: ResourceProvider
        ): ZenviRa? {
            val zenviRa = if (missions.size == 1) {
                // single() cannot throw here because the size was just checked to be 1.
                val action = missions.single()
                when (action.rule.type) {
                    is RuleType.DailySigninRule -> {
                        SingleMissionProgressNotice(action, resourceProvider)
                    }
                    is RuleType.ContinuousWatchRule, is RuleType.NonContinuousWatchRule -> {
                        ContinuousWatchProgressNotice(action, resourceProvider)
                    }
                    else -> null
                }
            } else {
                // An empty list also reaches this branch and gets a multiple-missions notice built
                // from no missions.
                MultipleMissionsProgressNotice(missions = missions, resourceProvider)
            }

            return zenviRa
        }

        // 任務開始
        fun createPlaybackMissionAction(
            missions: List<MissionInfo>,
            resourceProvider: ResourceProvider
        ): ZenviRa? {
            val zenviRa = if (missions.size == 1) {
                val action = missions.single()
                when (action.rule.type) {
                    is RuleType.DailySigninRule -> {
                        SingleMissionStartNotice(action, resourceProvider)
                    }
                    is RuleType.ContinuousWatchRule, is RuleType.NonContinuousWatchRule -> {
                        ContinuousWatchStartNotice(action, resourceProvider)
                    }
                    else -> null
                }
            } else {
                // Same count and rule split as createMissionAction, so an empty list again lands
                // here.
                MultipleMissionsStartNotice(missions = missions, resourceProvider)
            }

            return zenviRa
        }
    }
}
