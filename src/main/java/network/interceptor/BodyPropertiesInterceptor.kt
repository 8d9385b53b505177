/*
 * Adds a fixed list of name/value pairs to every outgoing request. GET and DELETE requests,
 * matched case-insensitively, get the pairs as URL query parameters. Any other method has its body
 * read as a JSON object, extended with the pairs and re-sent as application/json. When the list is
 * empty or the body cannot be handled, the request goes on unchanged and a warning is logged.
 */
package network.interceptor

import android.util.Log
import app.network3.OkHttpHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * To append given properties to the request body, or to the url query for GET and DELETE requests.
 * Only function with valid method and contentType, otherwise keep original request.
 */
open class BodyPropertiesInterceptor(additionalQuery: List<Pair<String, String>> = emptyList()) :
    Interceptor {

    private val tag = BodyPropertiesInterceptor::class.java.simpleName
    /**
     * Filled once from the constructor argument; an entry with an empty name makes construction
     * throw.
     */
    private val bodyProperties = mutableListOf<Pair<String, String>>()

    init {
        bodyProperties.addAll(additionalQuery)
        bodyProperties.forEach {
            if (it.first == "") throw IllegalArgumentException("properties name cannot be null.")
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val builder = originRequest.newBuilder()
        // Set only when a rewrite succeeded; false means the builder still holds the original
        // request.
        var injectProperties = false
        if (bodyProperties.size > 0) {
            fun processJson() {
                val originRequestTag = OkHttpHelper.readRequestBody(originRequest)
                try {
                    // The JSON is read from the request body. A missing or empty body starts from
                    // an empty object.
                    val bodyJson = if (!originRequestTag.isNullOrEmpty()) {
                        // A body that parses but is not an object makes asJsonObject throw
                        // IllegalStateException, which is handled below so the original body is
                        // kept.
                        JsonParser().parse(originRequestTag).asJsonObject
                    } else JsonObject()
                    bodyProperties.forEach {
                        // addProperty replaces an existing key, so {"a":1} with ("a","2") becomes
                        // {"a":"2"}; values are always added as JSON strings.
                        if (it.first != "") bodyJson.addProperty(it.first, it.second)
                    }
                    val contentType: MediaType = "application/json".toMediaType()
                    val newRequestBody = RequestBody.create(contentType, bodyJson.toString())
                    builder.method(originRequest.method, newRequestBody)
                    injectProperties = true
                } catch (error: IllegalStateException) {
                    // For request body is not a json format.
                    Log.i(tag, "Body is not a json", error)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            fun processQuery() {
                val urlBuilder = originRequest.url.newBuilder()
                bodyProperties.forEach {
                    // addQueryParameter appends even when the name already exists, so /x?lang=en
                    // with ("lang","tw") becomes /x?lang=en&lang=tw.
                    if (it.first != "") urlBuilder.addQueryParameter(it.first, it.second)
                }
                builder.url(urlBuilder.build())
                injectProperties = true
            }

            when {
                "GET".equals(originRequest.method, ignoreCase = true) ||
                    "DELETE".equals(originRequest.method, ignoreCase = true) -> processQuery()
                else -> processJson()
            }
        }
        if (!injectProperties) Log.w(
            tag,
            "Unrecognized dramas 3.0 api request method and content type, " +
                "Keep original request."
        )
        return chain.proceed(builder.build())
    }
}
