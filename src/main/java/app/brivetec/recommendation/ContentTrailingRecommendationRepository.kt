/*
 * Keeps trailing recommendations per drama. It fetches them from the remote source, resolves their
 * drama ids against the local history table, and caches them as one JSON map keyed by drama id in
 * the preference store. Every write reads the whole map, changes one entry and writes the map
 * back, so getRecommendations is the single read path for lookup, save and removal.
 */
package app.brivetec.recommendation

import io.reactivex.rxjava3.core.Single
import logging.Logger
import app.api.DramaRemoteSource
import app.api.model2.ApiRecommendation
import app.recommendation.model.Recommendation
import com.google.gson.reflect.TypeToken
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import com.google.gson.Gson
import android.annotation.SuppressLint
import app.database.model.DramaEntity
import preference.PreferenceStore

private const val RECOMMENDATION_FOR_CONTENT_TRAILING = "recommendation_for_content_trailing"

@SuppressLint("CheckResult")
internal class ContentTrailingRecommendationRepository(
    private val recommendationApiClient: DramaRemoteSource,
    private val db: BriveTecDatabase,
    private val preference: PreferenceStore
) : RecommendationRepository {

    private val TAG = ContentTrailingRecommendationRepository::class.java.simpleName

    /**
     * Returns the result without caching it; the database lookups run inside map, on whatever
     * thread the upstream emits on.
     */
    override fun fetchTrailingRecommendations(contentType: String?, dramaId: String): Single<Recommendation> {
        return recommendationApiClient.fetchDrama(
            routerId = contentType,
            dramaId = dramaId
        )
            .map { apiRecommendation -> apiRecommendation.transformItems(findDramasByIds(apiRecommendation.data)) }
    }

    override fun getTrailingRecommendation(dramaId: String): Recommendation? {
        return getRecommendations()[dramaId]
    }

    override fun removeTrailingRecommendation(dramaId: String) {
        val recommendations = getRecommendations()
        if (recommendations.containsKey(dramaId)) recommendations.remove(dramaId)

        // An emptied map removes the key entirely, so removing the only entry leaves no stored
        // JSON rather than an empty object.
        if (recommendations.isEmpty()) clearTrailingRecommendations() else {
            val json = Gson().toJson(recommendations)
            preference.putString(RECOMMENDATION_FOR_CONTENT_TRAILING, json)
        }
    }

    override fun fetchAndSaveTrailingRecommendation(contentType: String?, dramaId: String) {
        // The subscription result is not kept and errors are only logged. Filtering the Single
        // yields a Maybe, so a filtered-out response completes without writing anything.
        recommendationApiClient.fetchDramaEpisodes(
            routerId = contentType,
            dramaId = dramaId
        )
            // If the recommendation is not contain any data field. It will not save data to preference.
            .filter { data -> !data.data.isNullOrEmpty() }
            .map { apiRecommendation ->
                apiRecommendation.transformItems(findDramasByIds(apiRecommendation.data))
            }
            // If the recommendation is not contain any dramas field. It will not save data to preference.
            .filter { data -> data.dramas.isNotEmpty() }
            .map { recommendation ->
                val recommendations = getRecommendations()
                // This is a read-modify-write of the stored map, and an existing entry for this
                // drama is replaced.
                recommendations[dramaId] = recommendation

                val json = Gson().toJson(recommendations)
                preference.putString(RECOMMENDATION_FOR_CONTENT_TRAILING, json)
            }
            .subscribe({}, { Logger.error(TAG, "fetch remote recommendation for content trailing occur exception.", it) })
    }

    override fun clearTrailingRecommendations() {
        preference.remove(RECOMMENDATION_FOR_CONTENT_TRAILING)
    }

    /**
     * A missing key reads as the default, and a null result from Gson falls back to a new empty
     * map, so callers get a mutable map to edit.
     */
    private fun getRecommendations(): HashMap<String, Recommendation> {
        val hashMapJson = preference.getString(RECOMMENDATION_FOR_CONTENT_TRAILING, "")

        return Gson().fromJson(
            hashMapJson,
            RecommendationMapTypeToken().type
        ) ?: hashMapOf()
    }

    /**
     * Lookups keep the order of ids and skip ids not found locally. For ids [a, b, c] with b
     * absent, dramas holds only a and c, while dramaIds keeps all three.
     */
    private fun findDramasByIds(ids: List<String>?) = mutableListOf<DramaEntity>()
        .apply {
            ids?.forEach { dramaId ->
                db.historyDao.findById(dramaId)?.let { drama -> this += drama }
            }
        }

    private fun ApiRecommendation.transformItems(itemDramas: List<DramaEntity>): Recommendation {
        val title = title ?: ""
        val type = type ?: ""
        val groupId = groupId ?: ""
        // Missing fields become empty strings, an order of 0 and an empty id list.
        val order = order ?: 0
        val dramas = data ?: listOf()
        val resultType = resultType ?: ""

        return Recommendation(
            title = title,
            type = type,
            groupId = groupId,
            order = order,
            dramaIds = dramas,
            dramas = itemDramas,
            resultType = resultType
        )
    }

    /**
     * Subclassing TypeToken keeps the generic type argument at runtime, so Gson deserializes the
     * map values as Recommendation.
     */
    private class RecommendationMapTypeToken : TypeToken<HashMap<String, Recommendation>>()
}
