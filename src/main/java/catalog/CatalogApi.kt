/*
 * Declares single-result reactive fetches for the catalog list and for one catalog entry by id.
 */
package catalog

import io.reactivex.rxjava3.core.Single
import catalog.dto.CatalogDetail
import catalog.dto.CatalogItem

@JvmSuppressWildcards
interface CatalogApi {
    fun fetchCatalogList(): Single<List<CatalogItem>>
    fun fetchCatalogItem(itemId: Int): Single<CatalogDetail>
}
