/*
 * Stamps each request with the User-Agent string read from the PaymentGateway at call time.
 */
package network.interceptor

import payment.PaymentGateway
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UserAgentInterceptor(private val userAgentProvider: PaymentGateway) :
    Interceptor {

    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val userAgent = userAgentProvider.userAgent

        val builder = request.newBuilder()

        // header() replaces any User-Agent already set rather than adding a second one.
        builder.header(HEADER_USER_AGENT, userAgent)

        return chain.proceed(builder.build())
    }
}
