/*
 * Like PlacementListChannelEvent without the group-type and logic-type fields, carrying placement
 * fields and lists of content ids and images.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class PlacementListEvent(
    val placementTitle: String,
    val placementIndex: Int,
    val apiType: String,
    val resultType: String,
    val groupId: String,
    val contentIdList: List<String>,
    val contentImageList: List<String>,
    val indexOfSource: Int,
): TrackerEvent()
