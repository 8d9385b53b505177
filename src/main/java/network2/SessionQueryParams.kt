/*
 * Supplies session_id, converted with toString and read once when this interceptor is constructed.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.CredentialStore

class SessionQueryParams(sessionInfoProvider: CredentialStore) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            add(Pair("session_id", sessionInfoProvider.sessionId.toString()))
        }
    }
)
