/*
 * FullscreenAction subtype with no fields, so instances differ only by type.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class EmptyTrackEvent : FullscreenAction()
