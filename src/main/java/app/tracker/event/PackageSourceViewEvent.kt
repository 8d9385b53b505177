/*
 * Tracks a package source view with the same two ID fields as PackageSourceEvent2.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class PackageSourceViewEvent(
    val packageId: String,
    val sourceDramaId: String,
) : TrackEvent()
