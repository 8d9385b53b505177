/*
 * Declares the store for per-drama trailing recommendations: a cached lookup, a remote fetch, a
 * fetch that saves, and removal of one or all entries.
 */
package app.brivetec.recommendation

import io.reactivex.rxjava3.core.Single
import app.recommendation.model.Recommendation

internal interface RecommendationRepository {

    fun getTrailingRecommendation(dramaId: String): Recommendation?

    fun fetchTrailingRecommendations(contentType: String?, dramaId: String): Single<Recommendation>

    fun fetchAndSaveTrailingRecommendation(contentType: String?, dramaId: String)

    fun removeTrailingRecommendation(dramaId: String)

    fun clearTrailingRecommendations()
}
