package app.catalog

import Nf.p_2
import api.model.AdPlayer

interface CatalogApi {
    /**
     * Paged list query; every filter is a required, non-null string.
     */
    fun fetchList(page: Int, sortType: String, orderType: String, genre: String): p_2<AdPlayer>
}
