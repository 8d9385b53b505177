/*
 * Declares a Retrofit POST endpoint that sends an optional body and an optional Authorization
 * header, and emits the raw response body once as an RxJava Single.
 */
package app.drama2

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single
import app.api.model.ApiBodyFetchDinosaurKeeper as KeyIdentifier
import okhttp3.ResponseBody as DramaResponse

interface DramaApi {

    @POST("/dramas/dinosaurKeeper")
    fun fetchDinosaurKeeper(@Header("Authorization") token: String?, @Body requestRequest: KeyIdentifier?): Single<DramaResponse>

}
