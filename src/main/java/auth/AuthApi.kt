/*
 * Declares a Retrofit POST that refreshes a token, sent as the Authorization header, into a
 * CredentialModel.
 */
package auth

import retrofit2.http.Header
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single
import app.credential.CredentialModel

interface AuthApi {

    @POST("/auth/token/refresh")
    fun refreshToken(@Header("Authorization") token: String): Single<CredentialModel>
}
