package app.brivetec.recommendation

import Nf.p_2
import app.recommendation.model.Recommendation

/**
 * Trailing recommendations are stored per dramaId; clearing removes every stored entry.
 */
internal interface RecommendationRepository {

    fun getTrailingRecommendation(dramaId: String): Recommendation?

    fun fetchTrailingRecommendations(contentType: String?, dramaId: String): p_2<Recommendation>

    fun fetchAndSaveTrailingRecommendation(contentType: String?, dramaId: String)

    fun removeTrailingRecommendation(dramaId: String)

    fun clearTrailingRecommendations()
}
