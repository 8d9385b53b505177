/*
 * Adds the adId value to every request. GET and DELETE receive it as a query parameter, and every
 * other method receives it as a property of a JSON body. The provider is asked for the id on each
 * request.
 */
package network2

import app.network3.OkHttpHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.Response
import provider.AdIdProvider
import java.io.IOException

class AdIdInterceptor(private val adIdProvider: AdIdProvider) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // attach adId to all api requests
        // get, delete -> url query params
        // others -> body params
        if ("GET".equals(request.method, true) || "DELETE".equals(
                request.method, true
            )) {
            val newUrl = request.url.newBuilder().apply {
                // The parameter is appended, not replaced, so a URL that already carries adId gets
                // a second one.
                addQueryParameter(AD_ID_KEY, adIdProvider.adId)
            }
            requestBuilder.url(newUrl.build())
        } else {
            val jsonBody = OkHttpHelper.readRequestBody(request)
            try {
                // A null or empty body becomes an object holding only adId. An existing JSON
                // object keeps its properties and gains adId, so {"page":1} becomes
                // {"page":1,"adId":...}.
                val jsonObject = if (jsonBody.isNullOrEmpty()) JsonObject() else JsonParser.parseString(jsonBody).asJsonObject
                jsonObject.addProperty(AD_ID_KEY, adIdProvider.adId)
                requestBuilder.method(
                    request.method,
                    RequestBody.Companion.create(
                        "application/json".toMediaType(), jsonObject.toString()
                    )
                )
            } catch (exception: Exception) {
                // Any failure, such as a body that is not a JSON object, leaves the builder
                // untouched, so the request proceeds without adId.
                exception.printStackTrace()
            }
        }

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        private const val AD_ID_KEY = "adId"
    }
}
