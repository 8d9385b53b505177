/*
 * Contract for fetching landing-campaign info as one asynchronous RxJava result.
 */
package app.landing.api

import io.reactivex.rxjava3.core.Single
import app.landing.ApiLandingInfo

interface CampaignService {
    fun fetchCampaign(
        userAccessType: String,
        ignoreLandingIds: String
    ): Single<ApiLandingInfo>
}
