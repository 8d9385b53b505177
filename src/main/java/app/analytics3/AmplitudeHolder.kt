package app.analytics3

import android.content.Context
import instances.AmplitudeClient
import instances.AmplitudeClientBuilder

class AmplitudeHolder(apiKey: String, context: Context) {
    val amplitude: AmplitudeClient

    init {
        // The application context keeps this holder from holding an Activity alive.
        val builder = AmplitudeClientBuilder(apiKey, context.applicationContext)
        builder.setOptions(AmplitudeDefaults.defaults())
        amplitude = builder.build()
    }
}
