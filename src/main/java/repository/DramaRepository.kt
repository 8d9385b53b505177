package repository

import Nf.p_2
import app.database.model.DramaEntity
import model.DramaInfo
import drama.model.FilterResult

/**
 * Every call returns the result wrapped in p_2.
 */
interface DramaRepository {
    fun getDrama(dramaId: String): p_2<DramaInfo>
    fun browseDramas(page: Int, sortType: String, orderType: String, genre: String): p_2<FilterResult>
    /**
     * Stores the full remote drama list locally and returns the mapped entities.
     */
    fun syncAllDramas(): p_2<List<DramaEntity>>
    fun searchLocalDramas(keyword: String): p_2<List<DramaEntity>>
}
