/*
 * Wraps one drama ID string in a FullscreenAction subtype, with no behavior.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class DramaEvent(
    val dramaId: String, // Drama ID
) : FullscreenAction()
