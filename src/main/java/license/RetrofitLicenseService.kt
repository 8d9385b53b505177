package license

import Ah.g_2
import Nf.p_2
import app.api.model.KeyIdentifier
import app.drama2.DramaApi
import eh.OkHttpClient
import keydelivery.DramaResponse
import zh.Retrofit

class RetrofitLicenseService(okHttpClient: OkHttpClient) : LicenseApi {
    /**
     * Every call goes to the fixed key delivery host through the given client.
     */
    private val api: DramaApi = Retrofit.Builder()
        .baseUrl("https://keydeliver.video.example")
        .client(okHttpClient)
        .addCallAdapterFactory(g_2.d(ig.a_2.c()))
        .addConverterFactory(Bh.a_2.f())
        .build()
        .create(DramaApi::class.java)

    /**
     * keyId and keyType are wrapped into one KeyIdentifier before the call.
     */
    override fun fetchLicense(authorization: String, keyId: String, keyType: String): p_2<DramaResponse> =
        api.fetchDinosaurKeeper(authorization, KeyIdentifier(keyId, keyType))
}
