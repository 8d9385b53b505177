/*
 * FullscreenAction subtype with no fields and no equals override of its own.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PlaceholderTrackEvent : FullscreenAction()
