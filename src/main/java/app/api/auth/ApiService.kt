package app.api.auth

import Nf.p_2
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import zh.y_2

interface ApiService {
    @FormUrlEncoded
    @POST
    fun requestToken(
        @Url url: String,
        @Field("api_key") apiKey: String
    ): p_2<ApiToken>

    @POST
    fun getAccountInfo(
        @Url url: String,
        @Header("Authorization") authHeader: String,
        @Body jsonBody: RequestBody
    ): p_2<y_2<ResponseBody>>
}
