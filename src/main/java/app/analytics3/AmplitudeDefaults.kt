package app.analytics3

import com.amplitude.android.Configuration
import com.amplitude.core.Constants
import network.serverUrl as appServerUrl
import com.amplitude.core.events.Plan

/**
 * The app's Amplitude set-up: the tracker every screen reports through, the settings a new client
 * starts with, and the tracking plan its events are tagged with.
 */
object AmplitudeDefaults {

    private val tracker = AnalyticsClient()

    /** The one AnalyticsClient of the process; nothing is sent until its load has run. */
    fun tracker(): AnalyticsClient = tracker

    /**
     * Applied to every client configuration AmplitudeHolder builds. Events go to Amplitude's own
     * upload URL, through network.serverUrl as the app's own servers' URLs go (runs and tests point
     * it at the stand-in server on this machine).
     */
    fun defaults(): Configuration.() -> Unit = {
        plan = defaultPlan()
        serverUrl = appServerUrl(Constants.DEFAULT_API_HOST)
    }

    fun defaultPlan(): Plan = Plan(branch = "main", source = "android_tv", version = "1")
}
