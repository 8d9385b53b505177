/*
 * Records a placement click, pairing the source content id with the clicked one; only imageUrl may
 * be null.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentPlacementClickEvent(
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
) : TrackerEvent()
