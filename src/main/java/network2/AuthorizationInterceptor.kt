package network2

import okhttp3.Interceptor
import okhttp3.Response
import provider.AccessTokenProvider
import java.io.IOException

class AuthorizationInterceptor(private val accessTokenProvider: AccessTokenProvider) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // check if Authorization header already exists
        val authorizationFromHeaders = request.header(AUTHORIZATION_FLAG)
        // A non-empty Authorization header is kept as is; only a missing or empty one gets the
        // provider's token.
        return if (authorizationFromHeaders != null && authorizationFromHeaders.any()) {
            // do nothing if Authorization header is already existing
            chain.proceed(request)
        } else {
            val requestBuilder = request.newBuilder()
                .header(
                    AUTHORIZATION_FLAG,
                    accessTokenProvider.accessToken() // append the bearer token to the header
                ).build()

            chain.proceed(requestBuilder)
        }
    }

    companion object {
        private const val AUTHORIZATION_FLAG = "Authorization"
    }
}
