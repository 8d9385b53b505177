package app.melmevia

import Nf.p_2
import api.videos.VideoCountApi
import dbsc.DbscResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class MelmeviaApiImpl(okHttpClient: OkHttpClient) : MelmeviaApi {

    /**
     * Built once per instance on the melmevia.tv base URL, using the injected client for all calls.
     */
    private val videoCountService: VideoCountApi = Retrofit.Builder()
        .baseUrl("https://melmevia.tv")
        .client(okHttpClient)
        .addCallAdapterFactory(Ah.g_2.d(ig.a_2.c()))
        .addConverterFactory(Bh.a_2.f())
        .build()
        .create(VideoCountApi::class.java)



    override fun fetchDbsc(ecMelmeviaDbsc: String): p_2<DbscResponse> {
        // The first argument is always "linetv", so callers cannot choose another platform value.
        return videoCountService.fetchDbsc("linetv", ecMelmeviaDbsc)
    }
}
