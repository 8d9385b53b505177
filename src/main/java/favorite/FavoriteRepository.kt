/*
 * Contract for the favorites list, where every operation returns an RxJava Single: status, add and
 * delete emit a Boolean, and both list methods emit DramaSeriesRecord lists.
 */
package favorite

import io.reactivex.rxjava3.core.Single
import app.database.model.DramaSeriesRecord
import drama.model.DramaInfo

/**
 * @description 追劇清單 Repository Interface
 *
 */
interface FavoriteRepository {

    fun fetchFavoriteStatus(dramaId: String):Single<Boolean>

    fun addFavorite(userId: String, dramaId: String, dramaInfo: DramaInfo):Single<Boolean>

    fun deleteFavorite(userId: String, dramaId: String):Single<Boolean>

    fun fetchFavorites(userId : String):Single<List<DramaSeriesRecord>>

    fun getFavorites(userId : String):Single<List<DramaSeriesRecord>>
}
