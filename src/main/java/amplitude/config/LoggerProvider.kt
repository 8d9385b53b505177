/*
 * Factory that builds a Logger for a given Amplitude instance.
 */
package amplitude.config

import com.amplitude.common.Logger
import com.amplitude.core.Amplitude

interface LoggerProvider {
    fun createLogger(amplitude: Amplitude): Logger
}
