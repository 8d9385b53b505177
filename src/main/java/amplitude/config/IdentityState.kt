/*
 * Holds the current user and device IDs, volatile so other threads see writes.
 */
package amplitude.config

import com.amplitude.core.platform.ObservePlugin

class IdentityState {
    @Volatile var userId: String? = null
    @Volatile var deviceId: String? = null

    private val observePlugins = mutableListOf<ObservePlugin>()
}
