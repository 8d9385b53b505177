/*
 * Describes one content item within a placement, adding feed and channel IDs, group and logic
 * types and indexOfSource to the item's positions; imageUrl is the only nullable field, so every
 * other value must be supplied by the caller.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PlacementLogicContentEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String,
    val placementIndex: Int,
    val contentId: String,
    val columnIndex: Int, // 此content id在推薦列表的第幾個
    val dataIndex: Int, // 此content id在回傳資料裡的第幾個
    val apiType: String, // 回傳的recommend type
    val groupId: String,
    val groupType: String,
    val logicType: String,
    val resultType: String, // 此推薦列表的顯示樣式
    val imageUrl: String?,
    val indexOfSource: Int, // placementIndex的index
) : FullscreenAction()
