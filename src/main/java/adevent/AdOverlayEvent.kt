package adevent

import android.view.View
import app.ui.base.CommandBase

/**
 * What the player posts to its overlay about ads: whether the ad layer shows, the ad's view (null
 * when the ad is gone) and the ad breakpoints of the seek bar, with those already played.
 */
sealed class AdOverlayEvent : CommandBase() {
    class Visibility(val visible: Boolean) : AdOverlayEvent()

    class AdView(val view: View?) : AdOverlayEvent()

    class Breakpoints(val breakpoint: Set<Long>, val usedBreakpoint: Set<Long>) : AdOverlayEvent()
}
