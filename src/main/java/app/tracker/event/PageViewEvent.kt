/*
 * Tracker event whose only field is a page id string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class PageViewEvent(
    val pageId: String
): TrackerEvent()
