package app.recommendation.remote

import ads.AdItem
import io.reactivex.rxjava3.core.Single
import app.callevex.ApiQuavoNiaSponsorLogo as QuavoNiaSponsorLogo

/**
 * The smart channel (recommendation) endpoints: the ad items of a placement, and the smart
 * channels of a placement.
 */
interface RecommendationSource {
    fun getRecommendations(
        placementId: String,
        type: String?,
        groupId: String?,
        order: Int?
    ): Single<List<AdItem>>

    fun getRecommendationsV2(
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
    ): Single<List<QuavoNiaSponsorLogo>>
}
