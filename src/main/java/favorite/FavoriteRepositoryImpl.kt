/*
 * Uses the drama API for the favorites list and keeps a copy in the local database. Add and delete
 * call the server first and write a change to the favorite DAO only when the server reports
 * success. fetchFavorites pulls the server list, replaces the user's local rows with it, then
 * re-reads them through getFavorites. Every server call is composed with the access-token retry
 * transformer, and getFavorites is the only method that reads the database without calling the
 * network.
 */
package favorite

import io.reactivex.rxjava3.core.Single
import app.database.model.DramaRecord
import app.database.model.DramaSeriesRecord
import app.drama.DramaApi
import app.favorites.model.ApiFavorite
import paging.PageResult
import app.network.retry.AccessTokenRetry
import app.servertime.ServerTimeProvider
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import drama.model.DramaInfo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * @description 追劇清單 Repository Impl
 *
 */
class FavoriteRepositoryImpl(
    private val favoriteApiClient: DramaApi,
    private val correctionTimeUtil: ServerTimeProvider,
    private val db: BriveTecDatabase,
) : FavoriteRepository {

    /**
     * The status comes only from the server; nothing local is read or written.
     */
    override fun fetchFavoriteStatus(dramaId: String): Single<Boolean> =
        favoriteApiClient
            .isFavorite(dramaId = dramaId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())

    override fun addFavorite(
        userId: String,
        dramaId: String,
        dramaInfo: DramaInfo
    ): Single<Boolean> =
        favoriteApiClient
            .addFavorite(dramaId = dramaId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { added ->
                if (added) {
                    // The local insert runs only when the server reports true; false leaves the
                    // database untouched and is still emitted.
                    DramaRecord().let { favorite ->
                        favorite.title = userId
                        favorite.dramaId = dramaId
                        favorite.thumbUrl = dramaInfo.dramaName
                        favorite.episodeName = dramaInfo.thumbUrl
                        favorite.contentType = dramaInfo.thumbVerticalUrl
                        favorite.episodeCount = dramaInfo.episodeTotal
                        favorite.totalEpisodes = dramaInfo.episodeAvailable
                        favorite.lastWatchedAt = 0L
                        // A single server-time reading fills both duration and expiresAt, so a
                        // newly added record has the two values equal.
                        val now = correctionTimeUtil.serverTimeMillis()
                        favorite.duration = now
                        favorite.expiresAt = now
                        // The insert runs inside map with no subscribeOn, so it executes on
                        // whatever thread the API Single emits on.
                        db.getFavoriteDao().insertFavorite(favorite)
                    }
                }
                added
            }

    override fun deleteFavorite(userId: String, dramaId: String): Single<Boolean> =
        favoriteApiClient
            .deleteFavorite(dramaId = dramaId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { removed ->
                if (removed) {
                    // When no local row matches, the delete is skipped and the Single still emits
                    // true.
                    db.getFavoriteDao().let { favoriteDao ->
                        favoriteDao.findFavorite(userId, dramaId)?.let {
                            favoriteDao.deleteFavorite(it)
                        }
                    }
                }
                removed
            }

    /**
     * 本地端只會存此次呼叫API取得server上的追劇清單
     */
    override fun fetchFavorites(userId: String): Single<List<DramaSeriesRecord>> =
        favoriteApiClient
            .fetchDramas(0)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { convert ->
                saveFavoritesLocally(userId, convert)
            }
            .flatMap {
                // The map step yields Unit, so flatMap discards it and emits what listFavorites
                // returns after the replacement.
                getFavorites(userId = userId)
            }

    override fun getFavorites(userId: String): Single<List<DramaSeriesRecord>> {
        // fromCallable delays the DAO query until subscription, and subscribeOn moves it onto the
        // io scheduler.
        return Single.fromCallable {
            db.getFavoriteDao().listFavorites(userId)
        }.subscribeOn(Schedulers.io())
    }

    private fun saveFavoritesLocally(userId: String, result: PageResult<ApiFavorite>) {
        val favorites = mutableListOf<DramaRecord>()
        // A null items list leaves favorites empty, so replaceFavorites receives no records.
        result.items?.forEach {
            val favorite = DramaRecord()
            // A null dramaId becomes an empty string, missing counts default to 0, and missing
            // dates default to 0L.
            favorite.dramaId = it.dramaId ?: ""
            favorite.thumbUrl = it.drama?.dramaInfo?.dramaName
            favorite.episodeName = it.drama?.thumbUrl
            favorite.contentType = it.drama?.thumbVerticalUrl
            favorite.episodeCount = it.drama?.dramaInfo?.episodeTotal ?: 0
            favorite.totalEpisodes = it.drama?.dramaInfo?.episodeAvailable ?: 0
            // viewCount is an Int and is widened to Long for lastWatchedAt; a missing drama gives
            // 0L.
            favorite.lastWatchedAt = (it.drama?.dramaInfo?.viewCount ?: 0).toLong()
            favorite.duration = it.createAt?.time ?: 0L
            favorite.expiresAt = it.updatedAt?.time ?: 0L
            favorite.title = userId
            favorites.add(favorite)
        }
        // All records are passed in one call, spread as a vararg array.
        db.getFavoriteDao().replaceFavorites(userId, *favorites.toTypedArray())
    }
}
