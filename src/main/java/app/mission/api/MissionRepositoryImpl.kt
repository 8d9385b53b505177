package app.mission.api

import Ah.g_2
import Nf.p_2
import app.mission.body.AppVersionBody
import app.mission.body.MissionAccumulateBody
import app.mission.body.MissionExecuteBody
import app.mission.model.ExecuteResult
import eh.z_2

/**
 * Every request goes through the supplied client.
 */
class MissionRepositoryImpl(okHttpClient: z_2) : MissionRepository {

    /**
     * Built once per repository instance and reused for all calls.
     */
    private val api: MissionService = zh.z_2.b_2()
        .d("https://api.streaming.example")
        .g(okHttpClient)
        .a(g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(MissionService::class.java)

    override fun loadMissions(
        dramaId: String,
        episode: Int
    ) = api.loadMissions(dramaId, episode)

    override fun loadCumulatedTimes(
        dramaId: String,
        episode: Int
    ) = api.loadCumulatedTimes(dramaId, episode)

    override fun loadAllMissions() = api.loadAllMissions()

    override fun accumulateTime(
        missionId: Int,
        dramaId: String,
        episode: Int,
        installationId: String,
        accumulatedTime: Long
    ) = api.accumulateTime(
        dramaId,
        episode,
        MissionAccumulateBody(installationId, missionId, accumulatedTime)
    )

    override fun executeMission(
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
    ): p_2<ExecuteResult> = api.executeMission(
        MissionExecuteBody(
            missionId = missionId,
            dramaId = dramaId.toInt(),
            type = type,
            appVersion = AppVersionBody(major, minor, patch),
            os = os,
            osVersion = osVersion,
            sessionId = sessionId,
            installationId = installationId
        )
    ).w { emptyResultOnError(it) }

    companion object {
        // A failed execution resolves to an empty result instead of an error.
        private fun emptyResultOnError(throwable: Throwable): ExecuteResult {
            // The throwable is discarded, so callers cannot tell a failed call from an empty
            // result.
            return ExecuteResult(null)
        }
    }
}
