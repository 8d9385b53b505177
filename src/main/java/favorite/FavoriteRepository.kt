package favorite

import Nf.p_2
import app.database.model.DramaSeriesRecord
import drama.model.DramaInfo

/**
 * @description 追劇清單 Repository Interface
 *
 */
interface FavoriteRepository {

    /**
     * Emits the server's answer for this drama and touches no local data.
     */
    fun fetchFavoriteStatus(dramaId: String):p_2<Boolean>

    fun addFavorite(userId: String, dramaId: String, dramaInfo: DramaInfo):p_2<Boolean>

    fun deleteFavorite(userId: String, dramaId: String):p_2<Boolean>

    fun fetchFavorites(userId : String):p_2<List<DramaSeriesRecord>>

    /**
     * In FavoriteRepositoryImpl this reads only the local database; fetchFavorites refreshes from
     * the server first.
     */
    fun getFavorites(userId : String):p_2<List<DramaSeriesRecord>>
}
