/*
 * Holds the SDK's settings as constructor properties, checks them with isValid, and picks the
 * ingestion endpoint in resolveServerUrl. The isSessionValid method ties a custom server URL to
 * the compression flag.
 */
package amplitude.config

import com.amplitude.core.utilities.http.HttpClientInterface
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.events.IngestionMetadata
import com.amplitude.core.events.Plan
import com.amplitude.id.IdentityStorageProvider

open class Configuration2(
    val apiKey: String,
    open val flushQueueSize: Int,
    open val flushIntervalMillis: Int,
    open val instanceName: String,
    open val optOut: Boolean,
    open val storageProvider: StorageProvider,
    open val loggerProvider: LoggerProvider,
    open val minIdLength: Int?,
    open val partnerId: String?,
    open val callback: ((BaseEvent, Int, String) -> Unit)?,
    open val flushMaxRetries: Int,
    open val useBatch: Boolean,
    open val serverZone: ServerZone,
    open val serverUrl: String?,
    open var plan: Plan?,
    open val ingestionMetadata: IngestionMetadata?,
    open val identifyBatchIntervalMillis: Long,
    open val identifyInterceptStorageProvider: StorageProvider,
    open val identityStorageProvider: IdentityStorageProvider,
    open var offline: Boolean?,
    open val deviceId: String?,
    open val sessionId: Long?,
    open val httpClient: HttpClientInterface?,
    open val enableDiagnostics: Boolean,

    open val enableRequestBodyCompression: Boolean,
) {

    /**
     * Valid only when the key has non-whitespace text, both flush settings are above zero and
     * minIdLength passes. For example, flushQueueSize 0 fails.
     */
    fun isValid(): Boolean {
        return apiKey.isNotBlank() && flushQueueSize > 0 && flushIntervalMillis > 0 && isMinIdLengthValid
    }

    /**
     * An unset minIdLength counts as valid, while a set one must be above zero.
     */
    private val isMinIdLengthValid: Boolean
        get() =
            minIdLength?.let { it > 0 } ?: true

    // Only a custom, non-blank server URL is subject to the compression flag.
    fun isSessionValid() :Boolean {
            val serverUrl = serverUrl ?: return true
            if(!serverUrl.isBlank()) {
                return enableRequestBodyCompression
            }
            return true
    }

    /**
     * A non-blank serverUrl is returned as it is. Otherwise the zone and useBatch pick one of four
     * built-in endpoints: EU with useBatch false, for example, gives the EU httpapi path.
     */
    fun resolveServerUrl(): String {
        serverUrl?.let {
            if (!it.isBlank()) return it
        }

        return when {
            // The EU checks come first, so the last two branches only ever serve the US zone.
            serverZone == ServerZone.EU && useBatch -> "https://api.eu.amplitude.com/batch"
            serverZone == ServerZone.EU -> "https://api.eu.amplitude.com/2/httpapi"
            useBatch -> "https://api2.amplitude.com/batch"
            else -> "https://api2.amplitude.com/2/httpapi"
        }
    }

    companion object
}
