/*
 * Runs as a mission task that blocks on the repository to load a drama's missions, re-queries
 * READY or FAILED ones with the START event type, and swaps any now confirmed IN_PROGRESS back
 * into the list. It then pairs each mission with its cumulated reward time and passes only the
 * IN_PROGRESS entries, plus one accumulator per entry, to the shared TaskContext. begin marks the
 * context not ready and loading. execute then clears loading and reports Completed or Failed
 * through callback.
 */
package app.mission3

import app.androidext.isNotNullOrEmpty
import logging.Logger
import app.mission.MissionEventType
import app.mission.MissionInfo
import app.mission.MissionStatus
import app.mission.MissionStatusEnvelop
import app.mission2.MissionAccumulatorImpl
import app.mission2.MissionProgress
import app.mission2.MissionAction as MissionTask
import app.mission2.MissionState as TaskContext
import app.mission2.MissionEvent as TaskResult
import mission.drama.MissionRepository
import io.reactivex.rxjava3.core.Single

/**
 * Refreshes mission state and cumulative progress, then rebuilds the mission accumulator list in TaskContext.
 */
class MissionSyncTask(
    private val dramaId: String,
    private val episodeCount: Int,
    private val missionRepo: MissionRepository
) : MissionTask() {

    private val TAG = MissionSyncTask::class.java.simpleName

    init {
        setTaskKey(285212672)
    }

    /**
     * Marks the context busy before the blocking work in execute starts.
     */
    override fun begin(state: TaskContext) {
        state.setReady(false)
        state.setLoading(true)
    }

    /**
     * markStarted runs inside the try, so a failure there is reported as Failed. Loading is cleared
     * on both paths.
     */
    override fun execute(state: TaskContext) {
        var success = true
        try {
            state.markStarted()
            refreshMissions(state)
        } catch (e: Exception) {
            success = false
            e.printStackTrace()
        }
        // Ready mirrors the outcome, so a failed refresh leaves the context not ready.
        state.setReady(success)
        state.setLoading(false)
        if (success) {
            callback?.onResult(TaskResult.Completed)
        } else {
            callback?.onResult(TaskResult.Failed)
        }
    }

    private fun refreshMissions(state: TaskContext) {
        // retry(3L) resubscribes up to three times before the error reaches execute's catch, and
        // blockingGet stalls the calling thread.
        val loadedMissions = missionRepo.fetchDramaMissions(dramaId, episodeCount)
            .retry(3L)
            .blockingGet()
        val missions = loadedMissions.toMutableList()

        val readyOrFailed = missions.filter {
            it.status == MissionStatus.READY || it.status == MissionStatus.FAILED
        }
        val updated = fetchStatuses(readyOrFailed)

        // Only when at least one status changed, report the matching entries from the loaded list;
        // they still carry their old status because the replacement happens below.
        updated.takeIf { it.isNotNullOrEmpty() }?.also { list ->
            val workers = list.map { worker ->
                missions.firstOrNull {
                    it.missionId == worker.missionId
                }!!
            }
            callback?.onResult(TaskResult.MissionsUpdated(workers))
        }

        // Replace each updated mission at its original index so list order is kept.
        updated.forEach {
            val target = missions.firstOrNull { m -> m.missionId == it.missionId }
            if (target != null) {
                missions[missions.indexOf(target)] = it
            }
        }

        val rewards = missionRepo.fetchDramaRewards(dramaId, episodeCount)
            .retry(3L)
            .blockingGet()

        val progressList = mutableListOf<MissionProgress>()

        // A mission with no reward entry gets cumulated 0. For example, if rewards hold only
        // mission A, A gets its time and mission B gets 0L.
        missions.forEach { mission ->
            val cumulatedTimeInMillis =
                rewards.firstOrNull { it.missionId == mission.missionId }?.cumulatedTimeInMillis
                    ?: 0L
            progressList.add(
                MissionProgress(
                    missionId = mission.missionId,
                    dramaId = dramaId,
                    totalEpisodeCount = episodeCount,
                    thresholdTime = mission.rule.thresholdInMillis,
                    totalCumulated = mission.totalCumulatedTimeInMillis,
                    cumulated = cumulatedTimeInMillis,
                    mission
                )
            )
        }

        // Only IN_PROGRESS missions get accumulators, including READY or FAILED ones promoted by
        // fetchStatuses.
        val inProgress = progressList
            .filter { it.mission.status == MissionStatus.IN_PROGRESS }

        val accumulators = inProgress
            .map { progress ->
                MissionAccumulatorImpl(
                    progress.missionId,
                    dramaId,
                    episodeCount,
                    progress.thresholdTime,
                    progress.totalCumulated,
                    progress.cumulated
                )
            }

        // Progress entries and accumulators come from the same filtered list, so they stay
        // index-aligned.
        state.updateAccumulators(inProgress, accumulators)

        Logger.appLogger.info(
            TAG,
            "Mission list is up to date. Ids:${state.accumulators().map { it.getMissionId() }}"
        )
    }

    /**
     * Returns copies of the given missions that the server now reports as IN_PROGRESS; all others
     * are dropped.
     */
    private fun fetchStatuses(missions: List<MissionInfo>): List<MissionInfo> {
        // The early return keeps zip from being built over no sources.
        if (missions.isEmpty()) return emptyList()
        val statusList = missions.filter { it.status == MissionStatus.READY || it.status == MissionStatus.FAILED }
        // zip waits for one status request per mission before anything is filtered.
        return Single.zip(
            statusList.map { status ->
                missionRepo.fetchMissionStatus(
                    status.missionId,
                    dramaId,
                    MissionEventType.START.value
                )
                    .retry(3L)
                    .onErrorReturn {
                        // A request that still fails after retries becomes an unsuccessful
                        // envelope that keeps the old status, so one failure does not fail the
                        // whole zip.
                        MissionStatusEnvelop(
                            status.missionId,
                            false,
                            status.status
                        )
                    }
            }
        ) { os: Array<Any?> -> os.toList() as List<MissionStatusEnvelop> }
            .toObservable()
            .flatMapIterable { it }
            .filter { it.apiSuccess && it.status == MissionStatus.IN_PROGRESS }
            .map { statusResult: MissionStatusEnvelop ->
                val origin = missions.firstOrNull { it.missionId == statusResult.missionId }!!
                if (!statusResult.apiSuccess) {
                    origin.copy()
                } else {
                    origin.copy(
                        status = statusResult.status!!
                    )
                }
            }
            .toList()
            .blockingGet()
    }

    override fun toString(): String {
        return "$TAG[dramaId:$dramaId, eps:$episodeCount]"
    }
}
