package app.analytics3

import com.amplitude.android.Configuration
import com.amplitude.core.events.Plan

/**
 * The app's Amplitude set-up: the tracker every screen reports through, the settings a new client
 * starts with, and the tracking plan its events are tagged with.
 */
object AmplitudeDefaults {

    private val tracker = AnalyticsClient()

    /** The one AnalyticsClient of the process; nothing is sent until its load has run. */
    fun tracker(): AnalyticsClient = tracker

    /** Applied to every client configuration AmplitudeHolder builds. */
    fun defaults(): Configuration.() -> Unit = {
        plan = defaultPlan()
    }

    fun defaultPlan(): Plan = Plan(branch = "main", source = "android_tv", version = "1")
}
