package analytics3

/**
 * Where analytics2.EventTracker gets its tracker: one AmplitudeTracker over the app's one
 * AnalyticsClient (app.analytics3.AmplitudeDefaults.tracker()).
 */
object AmplitudeDefaults {

    private val tracker = AmplitudeTracker(app.analytics3.AmplitudeDefaults.tracker())

    fun tracker(): AmplitudeTracker = tracker
}
