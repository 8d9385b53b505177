/*
 * Factory for a Storage per Amplitude instance, with prefix defaulting to null.
 */
package amplitude.config

import com.amplitude.core.Amplitude
import com.amplitude.core.Storage

interface StorageProvider {
    fun getStorage(amplitude: Amplitude, prefix: String? = null): Storage
}
