/*
 * Tracker event holding a feed id and a channel id, both integers.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class FeedChannelEvent(
    val feedId: Int,
    val channelId: Int
): TrackerEvent()
