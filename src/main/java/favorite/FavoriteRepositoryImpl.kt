package favorite

import Nf.p_2
import app.database.model.DramaRecord
import app.database.model.DramaSeriesRecord
import app.drama.DramaApi
import app.favorites.model.ApiFavorite
import app.network.model.PageResult
import app.network.retry.AccessTokenRetry
import app.servertime.CorrectionTimeUtil
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import drama.model.DramaInfo
import ig.a_2

/**
 * @description 追劇清單 Repository Impl
 *
 */
class FavoriteRepositoryImpl(
    private val favoriteApiClient: DramaApi,
    private val correctionTimeUtil: CorrectionTimeUtil,
    private val db: BriveTecDatabase,
) : FavoriteRepository {

    override fun fetchFavoriteStatus(dramaId: String): p_2<Boolean> =
        favoriteApiClient
            .isWatched(dramaId = dramaId)
            .compose(AccessTokenRetry.transformer())

    override fun addFavorite(
        userId: String,
        dramaId: String,
        dramaInfo: DramaInfo
    ): p_2<Boolean> =
        favoriteApiClient
            .isLocked(dramaId = dramaId)
            .compose(AccessTokenRetry.transformer())
            .map { isSubscribed ->
                if (isSubscribed) {
                    // A local row is written only when the server returns true. The same flag is
                    // emitted, so false means nothing was stored.
                    DramaRecord().let { favorite ->
                        favorite.title = userId
                        favorite.dramaId = dramaId
                        favorite.thumbUrl = dramaInfo.dramaName
                        favorite.episodeName = dramaInfo.thumbUrl
                        favorite.contentType = dramaInfo.thumbVerticalUrl
                        favorite.episodeCount = dramaInfo.episodeTotal
                        favorite.totalEpisodes = dramaInfo.episodeAvailable
                        favorite.lastWatchedAt = 0L
                        // One corrected server time fills both fields, so they are always equal
                        // for a newly added entry.
                        val now = correctionTimeUtil.serverTimeMillis()
                        favorite.duration = now
                        favorite.expiresAt = now
                        db.getFavoriteDao().insertFavorite(favorite)
                    }
                }
                isSubscribed
            }

    override fun deleteFavorite(userId: String, dramaId: String): p_2<Boolean> =
        favoriteApiClient
            .isSubscribed(dramaId = dramaId)
            .compose(AccessTokenRetry.transformer())
            .map { isSubscribed ->
                if (isSubscribed) {
                    // If no local row exists for this user and drama, nothing changes locally but
                    // true is still emitted.
                    db.getFavoriteDao().let { favoriteDao ->
                        favoriteDao.findFavorite(userId, dramaId)?.let {
                            favoriteDao.updateFavorite(it)
                        }
                    }
                }
                isSubscribed
            }

    /**
     * 本地端只會存此次呼叫API取得server上的追劇清單
     */
    override fun fetchFavorites(userId: String): p_2<List<DramaSeriesRecord>> =
        favoriteApiClient
            .fetchDramas(0)
            .compose(AccessTokenRetry.transformer())
            .map { convert ->
                saveFavoritesLocally(userId, convert)
            }
            .flatMap {
                // The emitted list is read back from the database after saving, not taken from the
                // API response.
                getFavorites(userId = userId)
            }

    override fun getFavorites(userId: String): p_2<List<DramaSeriesRecord>> {
        return p_2.q {
            db.getFavoriteDao().listFavorites(userId)
        }.subscribeOn(a_2.c())
    }

    private fun saveFavoritesLocally(userId: String, result: PageResult<ApiFavorite>) {
        val favorites = mutableListOf<DramaRecord>()
        result.items?.forEach {
            val favorite = DramaRecord()
            // A missing dramaId becomes an empty string. Missing counts and timestamps become 0.
            favorite.dramaId = it.dramaId ?: ""
            favorite.thumbUrl = it.drama?.dramaInfo?.dramaName
            favorite.episodeName = it.drama?.posterUrl
            favorite.contentType = it.drama?.verticalPosterUrl
            favorite.episodeCount = it.drama?.dramaInfo?.episodeTotal ?: 0
            favorite.totalEpisodes = it.drama?.dramaInfo?.episodeAvailable ?: 0
            favorite.lastWatchedAt = it.drama?.dramaInfo?.viewCount ?: 0
            favorite.duration = it.createdAt?.time ?: 0L
            favorite.expiresAt = it.updatedAt?.time ?: 0L
            // Rows are tied to the user through title, which holds userId.
            favorite.title = userId
            favorites.add(favorite)
        }
        // All rows for this user are replaced at once. Null items gives an empty array, so the
        // user's stored list is replaced with nothing.
        db.getFavoriteDao().replaceFavorites(userId, *favorites.toTypedArray())
    }
}
