package session

import io.reactivex.rxjava3.core.Single

/**
 * Renews the signed-in account's tokens at the auth server and stores the new ones, which
 * AccessTokenProviderImpl then reads back from the database.
 */
interface UserSessionProvider {

    fun refreshAccessToken(accessToken: String): Single<Unit>
}
