package catalog

import Nf.p_2
import catalog.model.CatalogDetail
import catalog.model.CatalogItem

/**
 * Keeps List<CatalogItem> free of wildcards in generated signatures.
 */
@JvmSuppressWildcards
interface CatalogApi {
    fun fetchCatalogList(): p_2<List<CatalogItem>>
    fun fetchCatalogItem(itemId: Int): p_2<CatalogDetail>
}
