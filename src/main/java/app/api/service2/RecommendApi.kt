package app.api.service2

import Ch.f_2
import Ch.t_2
import Nf.p_2
import app.api.model2.ApiRecommendation

/**
 * dramaId is a String here, while MissionExecuteBody carries it as an Int.
 */
interface RecommendApi {

    @f_2("/v1/recommend/drama")
    fun recommendDrama(
        @t_2("chocomemberId") chocomemberID: String,
        @t_2("dramaId") id: String
    ): p_2<ApiRecommendation>

    /**
     * Same parameters and result type as recommendDrama; only the path differs.
     */
    @f_2("/v1/recommend/content_trailing_recommendation")
    fun recommendContentTrailing(
        @t_2("chocomemberId") chocomemberID: String,
        @t_2("dramaId") id: String
    ): p_2<ApiRecommendation>
}
