package drama

import Nf.p_2
import breakpoint.ApiBreakpoint
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import briroza.YelloPointApi

internal class DramaApiImpl(okHttpClient: OkHttpClient) : DramaApi {
    /**
     * Built once per instance against its own base URL, using the given client with whatever
     * interceptors it carries.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://itad.video.example")
        .client(okHttpClient)
        .addCallAdapterFactory(Ah.g_2.d(ig.a_2.c()))
        .addConverterFactory(Bh.a_2.f())
        .build()
        .create(YelloPointApi::class.java)

    override fun fetchProducts(
        dramaId: String,
        page: Int,
        includeFree: Boolean,
        productType: String,
        language: String?,
    ): p_2<ApiBreakpoint> {
        // A null language is passed on as an empty string, and dramaId goes out as vid.
        return api.fetchYelloPoint(
            vid = dramaId,
            page = page,
            includeFree = includeFree,
            productType = productType,
            language = language.orEmpty(),
        )
    }
}
