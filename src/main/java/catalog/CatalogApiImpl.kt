/*
 * Implements CatalogApi by building a Retrofit proxy for DravoVexApi once, at construction, on the
 * given OkHttpClient, then forwarding each call to it unchanged. Requests therefore pass through
 * whatever interceptors that client carries, and responses are decoded by Gson.
 */
package catalog

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import catalog.dto.CatalogDetail
import catalog.dto.CatalogItem
import dravovex.DravoVexApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class CatalogApiImpl(okHttpClient: OkHttpClient) : CatalogApi {
    private val api = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.video.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DravoVexApi::class.java)

    override fun fetchCatalogList(): Single<List<CatalogItem>> {
        return api.fetchChannels()
    }

    override fun fetchCatalogItem(itemId: Int): Single<CatalogDetail> {
        return api.fetchChannelInfo(itemId)
    }
}
