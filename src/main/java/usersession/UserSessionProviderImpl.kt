package usersession

import android.content.Context
import app.androidext.getJwtExpiry
import app.config2.RemoteConfigManager
import app.credential.CredentialModel
import app.model2.UserCredential
import app.network3.HttpClientFactory
import auth.AuthApi
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import session.UserSessionProvider

/**
 * Refreshes the tokens at the member server's auth endpoint with the current access token, and
 * saves what it returns as the account's current credential. Its client carries no
 * Authorization or token-refresh interceptor, since those wait on this very refresh.
 */
class UserSessionProviderImpl(
    context: Context,
    private val db: BriveTecDatabase,
) : UserSessionProvider {

    private val authApi: AuthApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://member.streaming.example"))
        .client(
            HttpClientFactory.createClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                null
            )
        )
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthApi::class.java)

    override fun refreshAccessToken(accessToken: String): Single<Unit> {
        return authApi.refreshToken("Bearer $accessToken")
            .map { saveCredential(it) }
    }

    /**
     * A response without a user id keeps the id of the credential stored now. Expiry times are
     * read from the tokens themselves (JWT "exp", seconds).
     */
    private fun saveCredential(credential: CredentialModel) {
        val dao = db.getPlaylistDao()
        val userId = credential.userId
            ?: dao.observeAll().blockingFirst().firstOrNull()?.userId
            ?: ""
        val newAccessToken = credential.accessToken ?: ""
        val bearerToken = credential.bearerToken ?: ""
        dao.insertCredential(
            UserCredential(
                userId = userId,
                accessToken = newAccessToken,
                accessTokenExpiresAt = newAccessToken.getJwtExpiry(),
                bearerToken = bearerToken,
                bearerTokenExpiresAt = bearerToken.getJwtExpiry(),
            )
        )
    }
}
