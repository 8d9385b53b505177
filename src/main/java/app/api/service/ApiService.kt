package app.api.service

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.GET

/**
 * The IP check host: its root answers the caller's public address as plain text.
 */
interface ApiService {

    @GET("/")
    fun fetchRoot(): Single<ResponseBody>
}
