package app.api

import Ah.g_2
import Nf.p_2
import app.api.model2.ApiRecommendation
import app.api.service2.RecommendApi
import eh.z_2

class DramaRemoteSourceImpl(okHttpClient: z_2) :
    DramaRemoteSource {

    /**
     * Built once per instance from the injected HTTP client, so every call on this source goes
     * through that client.
     */
    private val api: RecommendApi = zh.z_2.b_2()
        .d("https://api.streaming.example")
        .g(okHttpClient)
        .a(g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(RecommendApi::class.java)

    override fun fetchDrama(
        routerId: String?,
        dramaId: String
    ): p_2<ApiRecommendation> = api.recommendDrama(routerId, dramaId)

    /**
     * Episodes are fetched through recommendContentTrailing rather than through recommendDrama.
     */
    override fun fetchDramaEpisodes(
        routerId: String?,
        dramaId: String
    ): p_2<ApiRecommendation> = api.recommendContentTrailing(routerId, dramaId)
}
