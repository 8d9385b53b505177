package app.tracker.event

import com.welsavo.tracker.FullscreenAction

/**
 * Links packageId to sourceDramaId; both are required strings, stored without validation.
 */
class PackageDramaEvent(
    val packageId: String, // Package ID
    val sourceDramaId: String, // Drama ID
) : FullscreenAction()
