package app.api2

import Ch.f_2
import Ch.s_2
import Ch.t_2
import Nf.p_2
import api.model.Drama
import api.model.EpisodePart
import api.response.ApiResponse

interface DramaApi {

    @f_2("/v3/dramas")
    fun getDramas(): p_2<ApiResponse<List<Drama>>>

    @f_2("/v1/dramas/{dramaId}/info")
    fun getDramaInfo(@s_2("dramaId") dramaId: String): p_2<ApiResponse<String>>

    /**
     * The v2 part request also sends purpose and embeddedSubtitle; the v1 form below takes only
     * the drama id and episode number.
     */
    @f_2("/v2/dramas/{dramaId}/eps/{epNum}/part")
    fun getEpisodePartV2(
        @s_2("dramaId") dramaId: String,
        @s_2("epNum") episodeNo: Int,
        @t_2("purpose") purpose: String,
        @t_2("embeddedSubtitle") requestEmbeddedSubtitle: Boolean
    ): p_2<EpisodePart>

    @f_2("/v1/dramas/{dramaId}/eps/{epNum}/part")
    fun getEpisodePart(
        @s_2("dramaId") dramaId: String,
        @s_2("epNum") episodeNo: Int
    ): p_2<EpisodePart>
}
