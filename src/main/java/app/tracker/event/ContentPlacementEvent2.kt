/*
 * Tracks one content item shown in a placement, recording the placement position, column and data
 * indexes, and an optional image URL.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class ContentPlacementEvent2(
    val sourceContentId: String,
    val placementTitle: String,
    val placementIndex: Int,
    val contentId: String,
    val groupId: String,
    val resultType: String,
    val columnIndex: Int,
    val dataIndex: Int,
    val apiType: String,
    val imageUrl: String?
) : TrackEvent()
