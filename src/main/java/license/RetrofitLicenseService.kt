/*
 * Implements LicenseApi over Retrofit: the constructor builds one Retrofit client from the given
 * OkHttpClient, and each fetchLicense call wraps its key fields in a request object and forwards
 * it with the authorization value.
 */
package license

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import app.api.model.ApiBodyFetchDinosaurKeeper as KeyIdentifier
import app.drama2.DramaApi
import okhttp3.OkHttpClient
import okhttp3.ResponseBody as DramaResponse
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitLicenseService(okHttpClient: OkHttpClient) : LicenseApi {
    /**
     * Built once per service; the RxJava3 adapter subscribes calls on the io scheduler, and the
     * Gson converter writes the request body.
     */
    private val api: DramaApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://keydeliver.video.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DramaApi::class.java)

    /**
     * The keyId and keyType are passed to KeyIdentifier in that order.
     */
    override fun fetchLicense(authorization: String, keyId: String, keyType: String): Single<DramaResponse> =
        api.fetchDinosaurKeeper(authorization, KeyIdentifier(keyId, keyType))
}
