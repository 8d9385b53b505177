/*
 * Pairs a package id with the drama id it came from.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class PackageSourceEvent(
    val packageId: String,
    val sourceDramaId: String
) : TrackerEvent()
