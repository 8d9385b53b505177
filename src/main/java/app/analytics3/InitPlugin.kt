package app.analytics3

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

/**
 * Runs before each event is sent and tags an event that has no tracking plan with the client's
 * plan (AmplitudeDefaults.defaultPlan unless the configuration gave another).
 */
class InitPlugin : Plugin {
    override val type: Plugin.Type = Plugin.Type.Before
    override lateinit var amplitude: Amplitude

    override fun execute(event: BaseEvent): BaseEvent {
        if (event.plan == null) {
            event.plan = amplitude.configuration.plan
        }
        return event
    }
}
