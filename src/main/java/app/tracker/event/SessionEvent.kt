/*
 * Tracker event that wraps a single Session object.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent
import session.Session

class SessionEvent(
    val session: Session,
): TrackerEvent()
