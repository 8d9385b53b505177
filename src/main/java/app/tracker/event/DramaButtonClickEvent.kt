/*
 * Pairs a button title with a drama ID in a FullscreenAction subtype.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class DramaButtonClickEvent(
    val buttonTitle: String,
    val dramaId: String,
) : FullscreenAction()
