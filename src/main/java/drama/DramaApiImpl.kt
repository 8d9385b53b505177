/*
 * Implements DramaApi over a Retrofit proxy for YelloPointApi. The proxy is built once per
 * instance on the supplied OkHttpClient, with Gson decoding and io-scheduler subscription.
 * fetchProducts only renames its arguments before delegating.
 */
package drama

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import breakpoint.ApiBreakpoint
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import briroza.YelloPointApi
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class DramaApiImpl(okHttpClient: OkHttpClient) : DramaApi {
    private val api = Retrofit.Builder()
        .baseUrl(serverUrl("https://itad.video.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(YelloPointApi::class.java)

    /**
     * The arguments map as follows: page goes to num, includeFree to behindTheScenes, productType
     * to product_type and language to channel_id. The proxy's Single is returned as it is.
     */
    override fun fetchProducts(
        dramaId: String,
        page: Int,
        includeFree: Boolean,
        productType: String,
        language: String?,
    ): Single<ApiBreakpoint> {
        // A null language is passed on as an empty string.
        return api.fetchYelloPoint(
            dramaId = dramaId,
            num = page,
            behindTheScenes = includeFree,
            product_type = productType,
            channel_id = language.orEmpty(),
        )
    }
}
