package app.recommendation.remote

import Ah.g_2
import Nf.p_2
import app.api.ad.AdItem
import app.api.channel.QuavoNiaService
import app.callevex.QuavoNiaSponsorLogo
import eh.z_2

class RecommendationRemoteSource(okHttpClient: z_2) : RecommendationSource {
    /**
     * Built once per instance, so every request goes to the fixed base URL through the supplied
     * client.
     */
    private val api = zh.z_2.b_2()
        .d("https://api.example")
        .g(okHttpClient)
        .a(g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(QuavoNiaService::class.java)


    override fun getRecommendations(
        placementId: String,
        type: String?,
        groupId: String?,
        order: Int?
    ): p_2<List<AdItem>> {

        // A missing body becomes an empty list, so subscribers receive an empty list instead of
        // null.
        return api.fetchAds(placementId, type, groupId, order).s { it.d() ?: listOf() }
    }

    override fun getRecommendationsV2(
        placementId: String,
        title: String?,
        type: String?,
        logicType: String?,
        sorting: String?,
        groupType: String?,
        groupId: String?,
        dramaIds: String?,
        dramas: String?,
        resultType: String?,
        placementInsertionOrder: String?
    ): p_2<List<QuavoNiaSponsorLogo>> {
        // Arguments are passed in the declared order; as with getRecommendations, a missing body
        // becomes an empty list.
        return api.fetchSmartChannels(
            placementId, title, type, logicType,
            sorting, groupType, groupId, dramaIds,
            dramas, resultType, placementInsertionOrder
        ).s { it.d() ?: listOf() }
    }
}
