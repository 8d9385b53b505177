/*
 * Retrofit endpoints for authentication, each posting to a URL the caller passes in and returning
 * an RxJava Single.
 */
package app.api.auth

import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import retrofit2.Response

interface ApiService {
    /**
     * Sends the key as the form-encoded field api_key and parses the reply into ApiToken.
     */
    @FormUrlEncoded
    @POST
    fun requestToken(
        @Url url: String,
        @Field("api_key") apiKey: String
    ): Single<ApiToken>

    /**
     * Wrapped in Response so callers can read the status and headers as well as the raw body.
     */
    @POST
    fun getAccountInfo(
        @Url url: String,
        @Header("Authorization") authHeader: String,
        @Body jsonBody: RequestBody
    ): Single<Response<ResponseBody>>
}
