/*
 * Implements CatalogApi by handing each call to a Retrofit-generated CatalogEndpoint, which is
 * built once per instance on the given OkHttpClient. Each call returns the endpoint's Single
 * unchanged.
 */
package app.catalog

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import api.catalog.CatalogEndpoint
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class CatalogService(okHttpClient: OkHttpClient) : CatalogApi {
    private val tag = CatalogService::class.java.simpleName
    /**
     * The RxJava3 adapter subscribes each request on the io scheduler, and Gson converts the JSON
     * body into the response type.
     */
    private val api: CatalogEndpoint = Retrofit.Builder()
            .baseUrl(serverUrl("https://api.drama-stream.example"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CatalogEndpoint::class.java)

    override fun fetchList(page: Int, sortType: String, orderType: String, genre: String) = api.fetchList(page, sortType, orderType, genre)
}
