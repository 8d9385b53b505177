/*
 * Declares the mission operations as RxJava Single results: per-episode mission and cumulated-time
 * lookups, a full mission list, reporting watched time, and executing a mission with app-version
 * and device details.
 */
package app.mission.api

import io.reactivex.rxjava3.core.Single
import app.mission.model.CumulatedTime
import app.mission.model.ExecuteResult
import app.mission.model.Mission
import api.ApiResponse

interface MissionRepository {
    fun loadMissions(dramaId: String, episode: Int): Single<List<Mission>>
    fun loadCumulatedTimes(dramaId: String, episode: Int): Single<List<CumulatedTime>>
    fun loadAllMissions(): Single<List<Any>>
    fun accumulateTime(
        missionId: Int,
        dramaId: String,
        episode: Int,
        installationId: String,
        accumulatedTime: Long
    ): Single<ApiResponse>
    /**
     * The app version arrives as separate major, minor and patch numbers rather than as one
     * string.
     */
    fun executeMission(
        missionId: Int,
        dramaId: String,
        type: String,
        major: Int,
        minor: Int,
        patch: Int,
        os: String,
        osVersion: String,
        sessionId: String,
        installationId: String
    ): Single<ExecuteResult>
}
