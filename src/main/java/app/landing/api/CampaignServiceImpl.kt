package app.landing.api

import Ah.g_2
import Nf.p_2
import app.landing.ApiLandingInfo
import app.network.LandingPageApi
import eh.z_2

private const val PAGE_URL = "https://campaign.example"

class CampaignServiceImpl(
    okHttpClient: z_2
) : CampaignService {

    /**
     * Built once per instance against PAGE_URL, reusing the HTTP client passed in, so calls share
     * its settings.
     */
    private val api: LandingPageApi = zh.z_2.b_2()
        .d(PAGE_URL)
        .g(okHttpClient)
        .a(g_2.d(ig.a_2.c()))
        .b(Bh.a_2.f())
        .e()
        .b(LandingPageApi::class.java)

    override fun fetchCampaign(
        userAccessType: String,
        ignoreLandingIds: String
    ): p_2<ApiLandingInfo> {
        return api.getLandingPage(userAccessType, ignoreLandingIds)
    }
}
