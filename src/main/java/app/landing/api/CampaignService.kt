package app.landing.api

import Nf.p_2
import app.landing.ApiLandingInfo

/**
 * Supplies landing info for an access type, leaving out the given landing ids.
 */
interface CampaignService {
    fun fetchCampaign(
        userAccessType: String,
        ignoreLandingIds: String
    ): p_2<ApiLandingInfo>
}
