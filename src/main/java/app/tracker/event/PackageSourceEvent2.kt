/*
 * Tracks a package source by linking a package ID to its source drama ID.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class PackageSourceEvent2(
    val packageId: String,
    val sourceDramaId: String,
) : TrackEvent()
