package tracking

/**
 * A log meta (analytics.*Meta): its own fields are what is logged, and these two name the log
 * line it goes to.
 */
interface AnalyticsEvent {
    val eventType: String
    val eventName: String
}
