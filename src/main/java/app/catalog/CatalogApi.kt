/*
 * Contract for fetching one page of a sorted, genre-filtered catalog list.
 */
package app.catalog

import io.reactivex.rxjava3.core.Single
import api.model.AdPlayer

interface CatalogApi {
    fun fetchList(page: Int, sortType: String, orderType: String, genre: String): Single<AdPlayer>
}
