/*
 * Creates and keeps one analytics client, built from the API key with the shared default options
 * applied before building.
 */
package app.analytics3

import android.content.Context
import com.amplitude.android.Configuration as AmplitudeClient
import instances.AmplitudeClientBuilder

class AmplitudeHolder(apiKey: String, context: Context) {
    val amplitude: AmplitudeClient

    init {
        // Hands the builder the application context rather than the context that was passed in.
        val builder = AmplitudeClientBuilder(apiKey, context.applicationContext)
        builder.setOptions(AmplitudeDefaults.defaults())
        amplitude = builder.build()
    }
}
