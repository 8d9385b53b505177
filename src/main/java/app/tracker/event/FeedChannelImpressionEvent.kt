/*
 * Same integer feed and channel ids as FeedChannelEvent, under a distinct class.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class FeedChannelImpressionEvent(
    val feedId: Int,
    val channelId: Int
): TrackerEvent()
