package app.network

import Ch.f_2
import Ch.t_2
import Nf.p_2
import app.landing.ApiLandingInfo

/**
 * Both parameters are non-null strings; promotionIds carries every id in a single value.
 */
interface LandingPageApi {

  @f_2("/public/v1/landingPage")
  fun getLandingPage(
    @t_2("accessType") accessType: String,
    @t_2("promotionIds") promotionIds: String,
  ): p_2<ApiLandingInfo>
}
