/*
 * Tracker event for one content item in a placement, like ContentPlacementChannelEvent but without
 * its channel, group-type or logic-type fields.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentPlacementEvent(
    val placementTitle: String,
    val placementIndex: Int,
    val contentId: String,

    val columnIndex: Int,
    val dataIndex: Int,
    val apiType: String,
    val groupId: String,
    val resultType: String,
    val imageUrl: String?,
    val indexOfSource: Int,
): TrackerEvent()
