/*
 * A MissionAction that checks the WATCH status of each achieved mission in one drama and reports
 * the ones still relevant. execute combines all status requests with Single.zip, blocks for the
 * results, keeps IN_PROGRESS, COMPLETED and JOIN_AGAIN missions and sends them as
 * MissionEvent.Achieved through the callback. clearAchieved drops every achieved entry from the
 * state regardless of outcome, and rollback puts them back.
 */
package app.mission3

import io.reactivex.rxjava3.core.Single
import app.androidext.isNotNullOrEmpty
import logging.Logger
import app.mission.MissionEventType
import app.mission.MissionInfo
import app.mission.MissionStatus
import app.mission.MissionStatusEnvelop
import app.mission2.AchievedMission
import app.mission2.MissionAction
import app.mission2.MissionEvent
import app.mission2.MissionState
import mission.drama.MissionRepository

internal class MissionStatusAction(
    private val dramaId: String,
    private val achievedMissionDataList: List<AchievedMission>,
    private val missionRepo: MissionRepository
) : MissionAction() {

    private val tag = MissionStatusAction::class.java.simpleName

    // Fetches the current status of each mission and merges it into the mission info
    private fun fetchStatuses(missions: List<MissionInfo>): List<MissionInfo> {
        // Returns early because Single.zip over no sources fails with NoSuchElementException.
        if (missions.isEmpty()) {
            return emptyList()
        }
        val calls = missions.map { mission ->
            missionRepo.fetchMissionStatus(
                mission.missionId, dramaId, MissionEventType.WATCH.value
            )
        }
        return Single.zip(calls) {
            (it as Array<Any>).toList() as List<MissionStatusEnvelop>
        }.toObservable()
            .flatMapIterable { it }
            .map { status ->
                val info = missions.find { it.missionId == status.missionId }!!
                if (status.apiSuccess) {
                    info.copy(status = status.status!!)
                } else {
                    info.copy()
                }
            }
            .toList()
            .blockingGet()
    }

    override fun toString(): String = "$tag[dramaId:$dramaId]"

    override fun execute(state: MissionState) {
        val allStatuses = fetchStatuses(achievedMissionDataList.map { it.info })
        // For example, statuses IN_PROGRESS, one excluded status and COMPLETED yield an Achieved
        // event with two missions; nothing is sent when none qualify or callback is null.
        val onGoingMissions = allStatuses.filter {
            it.status == MissionStatus.IN_PROGRESS
                    || it.status == MissionStatus.COMPLETED
                    || it.status == MissionStatus.JOIN_AGAIN
        }

        if (onGoingMissions.isNotNullOrEmpty()) {
            callback?.onResult(MissionEvent.Achieved(missions = onGoingMissions))
        }
    }

    @Throws(IllegalAccessException::class)
    override fun clearAchieved(state: MissionState) {
        Logger.d(tag, "Remove all achieved missions whatever api response is success or not")
        // Both deleteAchieved and removeAchieved run for each entry, whether or not execute
        // succeeded.
        achievedMissionDataList.forEach {
            state.deleteAchieved(it)
            state.removeAchieved(it)
        }
    }

    override fun rollback(state: MissionState) {
        // Reverses clearAchieved by restoring each achieved entry into the state.
        achievedMissionDataList.forEach {
            state.restoreAchieved(it)
        }
    }
}
