package homepage

import Ch.Headers
import Ch.f_2
import Nf.p_2
import app.feed.model.FeedSection

interface HomepageApi {
    /**
     * Both calls use the same path; only the device type header differs.
     */
    @f_2("/v1/cms/homepage")
    @Headers("x-device-type: tv")
    fun getTvHomepage(): p_2<List<FeedSection>>

    @f_2("/v1/cms/homepage")
    @Headers("x-device-type: app")
    fun getAppHomepage(): p_2<List<FeedSection>>
}
