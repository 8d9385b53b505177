package app.event

import Nf.p_2
import android.os.Bundle
import app.androidext.isNotBlankText
import app.api.auth.ApiService
import com.welsavo.actionlog.gson.NullObjToEmptyAdapterFactory
import com.welsavo.tracker.EventMapper
import com.google.gson.GsonBuilder
import eh.C_2
import eh.E_2
import eh.x_2
import eh.z_2
import model.ActionEvent
import model.EventBatch
import sender.BatchEventSender
import sender.DirectEventSender
import sender.ListEventSender
import tracker.EventSender
import java.util.Date
import java.util.concurrent.TimeUnit
import zh.y_2

/**
 * How long a fetched token is treated as valid, counted from when TokenInfo is created.
 */
private const val TOKEN_VALID_HOUR = 1L
open class RemoteEventSender(
    baseUrl: String,
    private val tokenUrl: String,
    private val targetUrl: String,
    private val apiKey: String,
    contentType: String,
    client: z_2
) :
    EventSender<List<ActionEvent>, p_2<y_2<E_2>>>(
        List::class.java as Class<List<ActionEvent>>,
        p_2::class.java as Class<p_2<y_2<E_2>>>
    ) {

    private val mediaType = x_2.b(contentType)
    private val serializer = EventSerializer()
    private val tokenApi = zh.z_2.b_2().g(client).d(baseUrl)
        .a(Ah.g_2.d(ig.a_2.c())).b(Bh.a_2.f()).e()
        .b(ApiService::class.java)
    private var cachedToken: TokenInfo? = null

    /**
     * Reuses the cached token while isValid holds, and otherwise asks tokenApi for a new one,
     * which then replaces the cache.
     */
    private fun fetchToken(): p_2<TokenInfo> {
        cachedToken?.let {
            if (it.isValid()) return p_2.r(it)
        }

        return tokenApi.requestToken(tokenUrl, apiKey)
            .j { cachedToken = null }
            .s {
                // A null token becomes "". That gives an expiry of 0, so isValid is false and
                // sendEvents rejects it.
                TokenInfo(
                    it.token ?: ""
                ).also { cachedToken = it }
            }
    }

    override fun sendEvents(
        taskQueueType: Bundle?,
        data: List<ActionEvent>
    ): p_2<y_2<E_2>> {
        val body = C_2.h(
            serializer.serialize(data),
            mediaType
        )

        // The body is serialized before the token is fetched. A token that fails isValid raises an
        // error and getAccountInfo is not called.
        return fetchToken()
            .p { token ->
                if (!token.isValid()) error("Got illegal token")
                tokenApi.getAccountInfo(targetUrl, token.token, body)
            }
            .y(3L)
    }

    /**
     * Serializes the whole list as one EventBatch JSON document, with NullObjToEmptyAdapterFactory
     * registered on Gson.
     */
    private class EventSerializer : EventMapper<List<ActionEvent>, String> {

        private val gson = GsonBuilder().registerTypeAdapterFactory(NullObjToEmptyAdapterFactory()).e().create()

        override fun serialize(event: List<ActionEvent>): String {
            val eventBatch = EventBatch(event)
            return gson.toJson(eventBatch)
        }
    }

    /**
     * Equality and hashCode use only the token string and ignore expiresAt.
     */
    private class TokenInfo(val token: String) {
        /**
         * The expiry is fixed at construction. Created at t ms with a non-blank token, it is valid
         * until t + 3,600,000. A blank token gets 0 and is never valid.
         */
        private val expiresAt: Long =
            if (token.isNotBlankText()) Date().time + TimeUnit.HOURS.toMillis(TOKEN_VALID_HOUR)
            else 0L

        fun isValid() = token.isNotBlankText() && System.currentTimeMillis() < expiresAt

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
     * Every lateinit field must be set before build, or it throws
     * UninitializedPropertyAccessException. Batching defaults to true.
     */
    class SenderBuilder {
        private lateinit var baseUrl: String
        private lateinit var tokenUrl: String
        private lateinit var targetUrl: String
        private lateinit var apiKey: String
        private lateinit var contentType: String
        private lateinit var client: z_2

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

            // With batching on, the sender is wrapped in ListEventSender and then
            // BatchEventSender, and immediate is applied only on this path. DirectEventSender
            // ignores immediate.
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

        fun setClient(client: z_2): SenderBuilder {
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
