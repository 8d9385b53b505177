package repository

import io.reactivex.rxjava3.core.Single
import app.database.model.DramaEntity
import drama.model.DramaInfo
import drama.model.FilterResult

/**
 * Every call returns the result wrapped in Single.
 */
interface DramaRepository {
    fun getDrama(dramaId: String): Single<DramaInfo>
    fun browseDramas(page: Int, sortType: String, orderType: String, genre: String): Single<FilterResult>
    /**
     * Fetches the full remote list, stores it locally, and emits the stored entities.
     */
    fun syncAllDramas(): Single<List<DramaEntity>>
    /**
     * Searches only locally stored dramas, without a network call.
     */
    fun searchLocalDramas(keyword: String): Single<List<DramaEntity>>
}
