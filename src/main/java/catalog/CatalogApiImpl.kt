package catalog

import Nf.p_2
import catalog.model.CatalogDetail
import catalog.model.CatalogItem
import dravovex.DravoVexApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal class CatalogApiImpl(okHttpClient: OkHttpClient) : CatalogApi {
    /**
     * Uses a different host from DramaApiImpl; both methods below hand their arguments straight to
     * the channel calls.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://api.video.example")
        .client(okHttpClient)
        .addCallAdapterFactory(Ah.g_2.d(ig.a_2.c()))
        .addConverterFactory(Bh.a_2.f())
        .build()
        .create(DravoVexApi::class.java)

    override fun fetchCatalogList(): p_2<List<CatalogItem>> {
        return api.fetchChannels()
    }

    override fun fetchCatalogItem(itemId: Int): p_2<CatalogDetail> {
        return api.fetchChannelInfo(itemId)
    }
}
