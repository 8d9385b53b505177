package instances

import android.content.Context
import com.amplitude.android.Configuration

/**
 * Builds the configuration an Amplitude client is made from: the API key and context, then the
 * options set on it.
 */
class AmplitudeClientBuilder(private val apiKey: String, private val context: Context) {

    private var options: Configuration.() -> Unit = {}

    fun setOptions(options: Configuration.() -> Unit) {
        this.options = options
    }

    fun build(): Configuration = Configuration(apiKey, context).apply(options)
}
