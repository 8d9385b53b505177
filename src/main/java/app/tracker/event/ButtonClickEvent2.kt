/*
 * Carries a single button title as a FullscreenAction subtype, with no behavior.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class ButtonClickEvent2(
    val buttonTitle: String,
) : FullscreenAction()
