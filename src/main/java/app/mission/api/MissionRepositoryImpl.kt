/*
 * Implements the mission repository on a Retrofit client built once per instance from the given
 * OkHttpClient, with Gson bodies and RxJava 3 calls subscribed on the IO scheduler. Most methods
 * pass their arguments straight to the service, while accumulateTime and executeMission first pack
 * them into request bodies. executeMission also turns any request error into an empty result.
 */
package app.mission.api

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import app.mission.body.AppVersionBody
import app.mission.body.MissionAccumulateBody
import app.mission.body.MissionExecuteBody
import app.mission.model.ExecuteResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class MissionRepositoryImpl(okHttpClient: OkHttpClient) : MissionRepository {

    /**
     * Because the call adapter subscribes on Schedulers.io(), callers get Singles that run off the
     * calling thread without adding subscribeOn.
     */
    private val api: MissionService = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MissionService::class.java)

    override fun loadMissions(
        dramaId: String,
        episode: Int
    ) = api.loadMissions(dramaId, episode)

    override fun loadCumulatedTimes(
        dramaId: String,
        episode: Int
    ) = api.loadCumulatedTimes(dramaId, episode)

    override fun loadAllMissions() = api.loadAllMissions()

    /**
     * Drama and episode stay in the path, while installation, mission and time go into the body,
     * in that order.
     */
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

    /**
     * dramaId is parsed with toInt() while the body is built, before the Single exists, so a
     * non-numeric id such as "abc" throws NumberFormatException straight to the caller instead of
     * reaching onErrorReturn.
     */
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
    ): Single<ExecuteResult> = api.executeMission(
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
    ).onErrorReturn { emptyResultOnError(it) }

    companion object {
        // A failed execution resolves to an empty result instead of an error.
        private fun emptyResultOnError(throwable: Throwable): ExecuteResult {
            return ExecuteResult(null)
        }
    }
}
