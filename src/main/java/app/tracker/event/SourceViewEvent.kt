package app.tracker.event

import app.config2.PageSource
import com.welsavo.tracker.TrackerEvent

/**
 * Same single source String as SourceTapEvent; only the class type differs.
 */
class SourceViewEvent(
    val source: String
): TrackerEvent() {

    /** Sends the page's value, as ContentSourceEvent does with PageSource.getPageValue. */
    constructor(source: PageSource) : this(source.getValue())
}
