package app.catalog

import Ah.g_2
import api.catalog.CatalogEndpoint
import eh.z_2

class CatalogService(okHttpClient: z_2) : CatalogApi {
    private val tag = CatalogService::class.java.simpleName
    /**
     * Endpoint is built once per service instance, bound to the given client and fixed base URL.
     */
    private val api: CatalogEndpoint = zh.z_2.b_2()
            .d("https://api.drama-stream.example")
            .g(okHttpClient)
            .a(g_2.d(ig.a_2.c()))
            .b(Bh.a_2.f())
            .e()
            .b(CatalogEndpoint::class.java)

    /**
     * Passes all arguments straight through without local checks.
     */
    override fun fetchList(page: Int, sortType: String, orderType: String, genre: String) = api.fetchList(page, sortType, orderType, genre)
}
