/*
 * Declares the remote calls that load a drama and its episodes, each returned as an RxJava Single.
 */
package app.api

import io.reactivex.rxjava3.core.Single
import app.api.model2.ApiRecommendation

interface DramaRemoteSource {
    fun fetchDrama(routerId: String?, dramaId: String): Single<ApiRecommendation>
    fun fetchDramaEpisodes(routerId: String?, dramaId: String): Single<ApiRecommendation>
}
