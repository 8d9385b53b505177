package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Same single source String as SourceTapEvent; only the class type differs.
 */
class SourceViewEvent(
    val source: String
): TrackerEvent()
