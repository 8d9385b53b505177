/*
 * Sends lists of ActionEvent to a remote endpoint through Retrofit, after first obtaining an
 * access token from a token endpoint with the API key. sendEvents serializes the list into one
 * JSON body, fetches or reuses the cached token, then uploads the body with it, and retries the
 * whole chain on error. SenderBuilder wraps the sender in a batching or direct EventSender that
 * accepts single ActionEvent values.
 */
package app.event

import io.reactivex.rxjava3.core.Single
import android.os.Bundle
import app.androidext.isNotBlankText
import app.api.auth.ApiService
import com.welsavo.actionlog.gson.NullObjToEmptyAdapterFactory
import com.welsavo.tracker.EventMapper
import com.google.gson.GsonBuilder
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import model.ActionEvent
import model.EventBatch
import sender.BatchEventSender
import sender.DirectEventSender
import sender.ListEventSender
import tracker.EventSender
import java.util.Date
import java.util.concurrent.TimeUnit
import retrofit2.Response
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Lifetime of a fetched token, which TokenInfo turns into 3,600,000 ms after creation.
 */
private const val TOKEN_VALID_HOUR = 1L
open class RemoteEventSender(
    baseUrl: String,
    private val tokenUrl: String,
    private val targetUrl: String,
    private val apiKey: String,
    contentType: String,
    client: OkHttpClient
) :
    EventSender<List<ActionEvent>, Single<Response<ResponseBody>>>(
        List::class.java as Class<List<ActionEvent>>,
        Single::class.java as Class<Single<Response<ResponseBody>>>
    ) {

    private val mediaType = contentType.toMediaType()
    private val serializer = EventSerializer()
    /**
     * Calls through this service run on the io scheduler and decode responses with Gson. The same
     * service handles both the token request and the event upload.
     */
    private val tokenApi = Retrofit.Builder().client(client).baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(GsonConverterFactory.create()).build()
        .create(ApiService::class.java)
    private var cachedToken: TokenInfo? = null

    /**
     * Returns the cached token while it is still valid, and otherwise requests a new one. A null
     * token in the response becomes an empty string, which yields a TokenInfo that is never valid.
     */
    private fun fetchToken(): Single<TokenInfo> {
        cachedToken?.let {
            if (it.isValid()) return Single.just(it)
        }

        return tokenApi.requestToken(tokenUrl, apiKey)
            .doOnError { cachedToken = null }
            .map {
                TokenInfo(
                    it.token ?: ""
                ).also { cachedToken = it }
            }
    }

    /**
     * The body is serialized once, before the token is fetched. A token that fails isValid raises
     * an error inside flatMap. retry(3L) then resubscribes the same chain, including the Single
     * that fetchToken returned, up to three more times, so a failing upload runs at most four
     * times in all.
     */
    override fun sendEvents(
        taskQueueType: Bundle?,
        data: List<ActionEvent>
    ): Single<Response<ResponseBody>> {
        val body = serializer.serialize(data).toRequestBody(
            mediaType
        )

        return fetchToken()
            .flatMap { token ->
                if (!token.isValid()) error("Got illegal token")
                tokenApi.getAccountInfo(targetUrl, token.token, body)
            }
            .retry(3L)
    }

    /**
     * Wraps the list in one EventBatch and writes it with serializeNulls, so null fields appear in
     * the JSON instead of being dropped.
     */
    private class EventSerializer : EventMapper<List<ActionEvent>, String> {

        private val gson = GsonBuilder().registerTypeAdapterFactory(NullObjToEmptyAdapterFactory()).serializeNulls().create()

        override fun serialize(event: List<ActionEvent>): String {
            val eventBatch = EventBatch(event)
            return gson.toJson(eventBatch)
        }
    }

    /**
     * Expiry is fixed at construction. A non-blank token gets the current time plus one hour, and
     * a blank one gets 0, so isValid is false for it at once.
     */
    private class TokenInfo(val token: String) {
        private val expiresAt: Long =
            if (token.isNotBlankText()) Date().time + TimeUnit.HOURS.toMillis(TOKEN_VALID_HOUR)
            else 0L

        fun isValid() = token.isNotBlankText() && System.currentTimeMillis() < expiresAt

        /**
         * Equality and hash use the token only, so two instances with the same token but different
         * expiry times compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TokenInfo) return false

            if (token != other.token) return false

            return true
        }

        override fun hashCode(): Int {
            return token.hashCode()
        }

        override fun toString(): String {
            return "TokenInfo(token=$token)"
        }

    }

    /**
     * All six lateinit fields must be set through the setters before build, or build fails with
     * UninitializedPropertyAccessException.
     */
    class SenderBuilder {
        private lateinit var baseUrl: String
        private lateinit var tokenUrl: String
        private lateinit var targetUrl: String
        private lateinit var apiKey: String
        private lateinit var contentType: String
        private lateinit var client: OkHttpClient

        private var immediate = false
        private var batching = true

        fun build(): EventSender<ActionEvent, Unit> {
            val eventSender = RemoteEventSender(
                baseUrl = baseUrl,
                tokenUrl = tokenUrl,
                targetUrl = targetUrl,
                apiKey = apiKey,
                contentType = contentType,
                client = client
            )

            // With batching, the sender is wrapped by ListEventSender and then BatchEventSender,
            // which gets the immediate flag. Otherwise it is wrapped in DirectEventSender, and the
            // immediate flag is not used.
            return if (batching)
                BatchEventSender(
                    ListEventSender(
                        eventSender,
                        List::class.java
                    ), ActionEvent::class.java
                ).also { it.setImmediate(immediate) }
            else DirectEventSender(
                eventSender,
                ActionEvent::class.java
            )
        }

        fun setClient(client: OkHttpClient): SenderBuilder {
            this.client = client
            return this
        }

        fun setBaseUrl(host: String): SenderBuilder {
            baseUrl = host
            return this
        }

        fun enableBatching(): SenderBuilder {
            batching = true
            return this
        }

        fun setTargetUrlAndContentType(url: String, contentType: String): SenderBuilder {
            this.targetUrl = url
            this.contentType = contentType
            return this
        }

        fun setImmediate(immediate: Boolean): SenderBuilder {
            this.immediate = immediate
            return this
        }

        fun setTokenUrlAndApiKey(url: String, apiKey: String): SenderBuilder {
            this.tokenUrl = url
            this.apiKey = apiKey
            return this

        }
    }
}
