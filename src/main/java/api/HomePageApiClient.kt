package api

import app.feed.model.FeedSection
import io.reactivex.rxjava3.core.Single

/**
 * The home page rows of the CMS.
 */
interface HomePageApiClient {
    fun getHomeSections(): Single<List<FeedSection>>
}
