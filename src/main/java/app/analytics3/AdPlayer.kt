package app.analytics3

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration

/**
 * What AnalyticsClient.load is given: the environment whose key to use, whether to send nothing,
 * and the panel settings (a key, a ready client, or a configuration to build one from).
 */
class AdPlayer(
    val environment: AnalyticsClient.Environment? = null,
    val optOut: Boolean? = null,
    val panel: Panel? = null,
) {
    class Panel(
        val apiKey: String? = null,
        val instance: Amplitude? = null,
        val client: Configuration? = null,
    )
}
