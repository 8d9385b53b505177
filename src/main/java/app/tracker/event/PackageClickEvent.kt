/*
 * Holds a single package ID as a FullscreenAction subtype, with no behavior.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PackageClickEvent(
    val packageId: String,
) : FullscreenAction()
