package amplitude.config

import amplitude.config.a_2
import amplitude.config.k_2

interface StorageProvider {
    /**
     * Callers that omit prefix pass null, and the implementation decides what that means.
     */
    fun getStorage(amplitude: a_2, prefix: String? = null): k_2
}
