package app.platform

import cache.CacheTimer
import provider.CredentialStore

/**
 * The usage session's id, kept by the idle timer.
 */
class SessionIdProvider(private val cacheTimer: CacheTimer) : CredentialStore {

    override val sessionId: String?
        get() = cacheTimer.sessionId()
}
