/*
 * Tags outgoing requests with an A/B testing group when their URL matches a pattern from the
 * provider. The first matching pattern selects a group key, which the provider resolves to a group
 * id. GET requests receive that id as a query parameter and POST requests receive it as a JSON
 * body property. Other methods, unmatched URLs and groups that fail isNotBlankText pass through
 * unchanged.
 */
package network2

import app.androidext.isNotBlankText
import app.network3.OkHttpHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import logging.Logger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.Response
import provider.AbGroupProvider
import java.io.IOException

class AbTestingInterceptor(
    private val abGroupProvider: AbGroupProvider,
) : Interceptor {

    private val tag = AbTestingInterceptor::class.java.simpleName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalRequestBuilder = originalRequest.newBuilder()

        val originalUrl = originalRequest.url

        var hasMappingAbGroup = false
        var mappedAbGroup = ""
        // The labelled run block lets return@run end the scan at the first match, so later
        // patterns are never tried. For example, with the patterns "/video" and then
        // "/video/list", a URL ending in /video/list resolves through the first pair.
        run {
            abGroupProvider.urlPatternGroups().forEach { urlAbGroupPair ->
                Regex(urlAbGroupPair.first).containsMatchIn(originalUrl.toString()).also {
                    if (it) {
                        hasMappingAbGroup = true
                        mappedAbGroup = abGroupProvider.resolveAbGroup(urlAbGroupPair.second)
                        return@run
                    }
                }
            }
        }

        if (!hasMappingAbGroup || !mappedAbGroup.isNotBlankText()) {
            return chain.proceed(originalRequestBuilder.build())
        }

        return if ("GET".equals(originalRequest.method, true)) {
            // using query params for get method
            val newUrl = originalUrl.newBuilder().apply {
                // addQueryParameter appends rather than replaces, so a URL that already has this
                // key ends up with two values.
                addQueryParameter(AB_GROUP_ID_PARAM_KEY, mappedAbGroup)
            }
            originalRequestBuilder.url(newUrl.build())
            Logger.AppLogger.log(tag, "AB group has been attached to the request")
            chain.proceed(originalRequestBuilder.build())
        } else if ("POST".equals(originalRequest.method, true)) {
            // using body params for post method
            val jsonBody = OkHttpHelper.readRequestBody(originalRequest)
            try {
                // A null or empty body starts a fresh object that holds only the group id. A
                // non-object JSON value such as an array makes asJsonObject throw
                // IllegalStateException, which is caught below.
                val jsonObject = if (jsonBody.isNullOrEmpty()) JsonObject() else JsonParser.parseString(jsonBody).asJsonObject
                jsonObject.addProperty(AB_GROUP_ID_PARAM_KEY, mappedAbGroup)
                // The new body is always sent as application/json, whatever the original content
                // type was.
                originalRequestBuilder.method(
                    originalRequest.method,
                    RequestBody.Companion.create("application/json".toMediaType(), jsonObject.toString())
                )
            } catch (e: IllegalStateException) {
                Logger.AppLogger.error(tag, "Body is not a json", e)
                // Neither failure reaches the method call above, so the request goes out with its
                // original body and no group id.
                return chain.proceed(originalRequestBuilder.build())
            } catch (e: Exception) {
                e.printStackTrace()
                return chain.proceed(originalRequestBuilder.build())
            }

            Logger.AppLogger.log(tag, "AB group has been attached to the request")
            return chain.proceed(originalRequestBuilder.build())
        } else {
            // nothing to do for other methods
            chain.proceed(originalRequestBuilder.build())
        }
    }

    companion object {
        private const val AB_GROUP_ID_PARAM_KEY = "ab_testing_group_id"
    }
}
