/*
 * Declares the HTTP endpoints behind the mission repository as Retrofit methods returning Singles.
 * The leading slash in each path makes Retrofit resolve it against the host root of the base URL,
 * not against the base URL's own path.
 */
package app.mission.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single
import app.mission.body.MissionAccumulateBody
import app.mission.body.MissionExecuteBody
import app.mission.model.CumulatedTime
import app.mission.model.ExecuteResult
import app.mission.model.Mission
import api.ApiResponse
import retrofit2.http.PUT
import retrofit2.http.Body

interface MissionService {

    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions")
    fun loadMissions(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episode: Int
    ): Single<List<Mission>>

    @GET("/v3/drama/{dramaId}/eps/{epNum}/missions/cumulatedTime")
    fun loadCumulatedTimes(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episode: Int
    ): Single<List<CumulatedTime>>

    @GET("/v3/missions")
    fun loadAllMissions(): Single<List<Any>>

    /**
     * Drama and episode identify the target in the path, and the mission and time to add travel as
     * the JSON body of a PUT.
     */
    @PUT("/v3/drama/{dramaId}/eps/{epNum}/missions/accumulateTime")
    fun accumulateTime(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episode: Int,
        @Body body: MissionAccumulateBody
    ): Single<ApiResponse>

    /**
     * Everything, including the drama id, goes in the POST body.
     */
    @POST("/v3/missions/execute")
    fun executeMission(
        @Body body: MissionExecuteBody
    ): Single<ExecuteResult>
}
