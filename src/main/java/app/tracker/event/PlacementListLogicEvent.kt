/*
 * Has exactly the fields of PlacementListChannelEvent, so the two are separate event types that
 * differ only by class name.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class PlacementListLogicEvent(
    val placementTitle: String,
    val placementIndex: Int,
    val apiType: String,
    val resultType: String,
    val groupId: String,
    val contentIdList: List<String>,
    val contentImageList: List<String>,
    val indexOfSource: Int,
    val groupType: String,
    val logicType: String
) : TrackerEvent()
