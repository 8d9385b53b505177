package annotations

/**
 * Marks a base class of tracker events (see app.tracker.event.AbstractClickPlayEvent). It is kept
 * at run time so that a reader of the event's class can see the mark.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EventMarker
