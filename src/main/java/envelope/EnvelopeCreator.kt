package envelope

import provider.AbGroupProvider
import provider.AccountSession
import provider.AdvertisementProvider
import provider.AppConfigSource
import provider.AuthenticationService
import provider.CredentialStore
import provider.ProfileSelector
import tracking.AnalyticsEvent

/**
 * Wraps an event in an [Envelope], reading the app, session, member, device and AB group values
 * from the providers at that moment, so two envelopes made a moment apart can differ.
 */
class EnvelopeCreator(
    private val sdkVersion: String,
    private val accountSession: AccountSession,
    private val advertisementProvider: AdvertisementProvider,
    private val appConfigSource: AppConfigSource,
    private val authenticationService: AuthenticationService,
    private val credentialStore: CredentialStore,
    private val profileSelector: ProfileSelector,
    private val abGroupProvider: AbGroupProvider
) {

    /**
     * A log meta (AnalyticsEvent) names its own type and name; any other event is sent as type
     * "event" under its class name.
     */
    fun <T : Any> create(block: () -> T): Envelope<T> {
        val data = block()
        val meta = data as? AnalyticsEvent
        return Envelope(
            eventType = meta?.eventType ?: "event",
            eventName = meta?.eventName ?: data.javaClass.simpleName,
            sdkVersion = sdkVersion,
            timestamp = System.currentTimeMillis(),
            appId = appConfigSource.appId(),
            appVersion = accountSession.appVersion(),
            instanceId = accountSession.instanceId(),
            sessionId = credentialStore.sessionId?.toString(),
            memberId = profileSelector.memberId(),
            deviceModel = advertisementProvider.model(),
            abGroups = abGroupProvider.getAbGroups(),
            data = data
        )
    }
}
