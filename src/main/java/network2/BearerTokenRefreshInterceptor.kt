/*
 * Sends each request first and acts only on the answer. Successful responses come back untouched,
 * while a failed response has its body decoded as an ErrorResponse and the code in it chooses the
 * outcome. Some codes raise bearer-token exceptions, and some refresh the token and retry once.
 * Everything else, including bodies that are not valid JSON, ends as a retrofit HttpException.
 */
package network2

import com.welsavo.app.brivetec.tv.network.exception.BearerTokenExpiredException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenInvalidException
import com.welsavo.app.brivetec.tv.network.exception.BearerTokenNotInListException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import apierror.ErrorResponse
import okhttp3.Interceptor
import okhttp3.Response
import app.network3.OkHttpHelper
import retrofit2.HttpException
import provider.AccessTokenProvider
import java.io.IOException

class BearerTokenRefreshInterceptor(private val accessTokenProvider: AccessTokenProvider) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val originalResponse: Response = chain.proceed(originalRequest)
        // A successful response is returned untouched; otherwise the body is decoded as an ErrorResponse
        // to pick the action.
        if (originalResponse.isSuccessful) {
            return originalResponse
        } else {
            // A failed response with no body, or one whose text cannot be read, ends with
            // IllegalArgumentException rather than HttpException.
            val responseBody = originalResponse.body
                ?: throw IllegalArgumentException("Response body == null")

            val bodyString = OkHttpHelper.readResponseBody(responseBody)
                ?: throw IllegalArgumentException("Response bodyString == null")

            try {
                // Gson returns null for an empty string. That null is turned into
                // JsonSyntaxException, so it falls into the same silent catch as malformed JSON
                // and ends in HttpException.
                val errorResponse = Gson().fromJson(
                    bodyString,
                    ErrorResponse::class.java
                ) ?: throw JsonSyntaxException("Empty error body")

                val errorMsg =
                    "Code: ${errorResponse.code}, msg: ${errorResponse.message}, url: [${originalRequest.url}]"

                // The codes map as follows: 1016, 1017 and 1040 throw BearerTokenInvalidException;
                // 1018 and 1041 throw BearerTokenNotInListException; and 1039 throws
                // BearerTokenExpiredException. 1019, 1007 and 1008 refresh the token and retry,
                // and any other code falls through to HttpException.
                when (errorResponse.code) {
                    1016, 1017 -> {
                        throw BearerTokenInvalidException(errorMsg)
                    }

                    1018 -> {
                        throw BearerTokenNotInListException(errorMsg)
                    }

                    // refreshAccessToken runs before accessToken is read, so the retry carries the
                    // new token. header replaces any existing Authorization value. The retried
                    // response is not inspected, so a second failure reaches the caller as an
                    // ordinary response.
                    1019 -> {
                        // refresh bearer token
                        accessTokenProvider.refreshAccessToken()

                        // retry the original request with updated bearer token
                        return chain.proceed(
                            originalRequest.newBuilder()
                                .header(
                                    AUTHORIZATION_FLAG,
                                    accessTokenProvider.accessToken()
                                )
                                .build()
                        )
                    }

                    // bearer token expired
                    1039 -> {
                        throw BearerTokenExpiredException(errorMsg)
                    }

                    1040 -> {
                        throw BearerTokenInvalidException(errorMsg)
                    }

                    // Same refresh-and-retry path as 1019.
                    1007,
                    1008 -> {
                        // fetch new bearer token
                        accessTokenProvider.refreshAccessToken()
                        // retry the original request with updated bearer token
                        return chain.proceed(
                            originalRequest.newBuilder()
                                .header(
                                    AUTHORIZATION_FLAG,
                                    accessTokenProvider.accessToken()
                                ) // append the bearer token to the header
                                .build()
                        )
                    }

                    1041 -> {
                        throw BearerTokenNotInListException(errorMsg)
                    }

                    else -> {}
                }
            } catch (ex: JsonSyntaxException) {
                // do nothing
            }

            // This is reached for unmapped codes and undecodable bodies. The error body and the
            // raw response are wrapped together, so callers receive a retrofit HttpException.
            throw HttpException(
                retrofit2.Response.error<Any>(
                    responseBody,
                    originalResponse
                )
            )
        }
    }

    companion object {
        private const val AUTHORIZATION_FLAG = "Authorization"
    }
}
