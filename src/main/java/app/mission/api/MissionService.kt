package app.mission.api

import Ch.f_2
import Ch.o_2
import Ch.s_2
import Nf.p_2
import app.mission.body.MissionAccumulateBody
import app.mission.body.MissionExecuteBody
import app.mission.model.CumulatedTime
import app.mission.model.ExecuteResult
import app.mission.model.Mission
import app.network.ApiResponse

/**
 * Path placeholders such as {dramaId} and {epNum} must stay identical to the strings on the
 * matching parameters.
 */
interface MissionService {

    @f_2("/v3/drama/{dramaId}/eps/{epNum}/missions")
    fun loadMissions(
        @s_2("dramaId") dramaId: String,
        @s_2("epNum") episode: Int
    ): p_2<List<Mission>>

    @f_2("/v3/drama/{dramaId}/eps/{epNum}/missions/cumulatedTime")
    fun loadCumulatedTimes(
        @s_2("dramaId") dramaId: String,
        @s_2("epNum") episode: Int
    ): p_2<List<CumulatedTime>>

    /**
     * No parameters; the list is returned untyped.
     */
    @f_2("/v3/missions")
    fun loadAllMissions(): p_2<List<Any>>

    @Ch.p_2("/v3/drama/{dramaId}/eps/{epNum}/missions/accumulateTime")
    fun accumulateTime(
        @s_2("dramaId") dramaId: String,
        @s_2("epNum") episode: Int,
        @Ch.a_2 body: MissionAccumulateBody
    ): p_2<ApiResponse>

    /**
     * No path parameters here: the drama id travels inside the body, as a number.
     */
    @o_2("/v3/missions/execute")
    fun executeMission(
        @Ch.a_2 body: MissionExecuteBody
    ): p_2<ExecuteResult>
}
