/*
 * Has exactly the fields of ContentPlacementChannelEvent, so the two events differ only by class
 * type; only imageUrl may be null.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentPlacementChannelViewEvent(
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
    val groupType: String,
    val logicType: String,
    val channelId: String
) : TrackerEvent()
