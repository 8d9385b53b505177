package app.api

import Nf.p_2
import app.api.model2.ApiRecommendation

/**
 * routerId may be null in both calls, while dramaId must always be given.
 */
interface DramaRemoteSource {
    fun fetchDrama(routerId: String?, dramaId: String): p_2<ApiRecommendation>
    fun fetchDramaEpisodes(routerId: String?, dramaId: String): p_2<ApiRecommendation>
}
