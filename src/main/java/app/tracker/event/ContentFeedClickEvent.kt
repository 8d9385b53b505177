/*
 * Carries the position and identity of a clicked feed item; only imageUrl may be null.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentFeedClickEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String,
    val placementIndex: Int,
    val contentId: String,
    val columnIndex: Int,
    val dataIndex: Int,
    val apiType: String,
    val imageUrl: String?,
    val indexOfSource: Int
) : TrackerEvent()
