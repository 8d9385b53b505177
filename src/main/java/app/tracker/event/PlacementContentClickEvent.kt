/*
 * Describes one clicked content item in a placement: its title and index, two positions,
 * recommendation type, group, result type and an optional image URL.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PlacementContentClickEvent(
    val placementTitle: String,
    val placementIndex: Int,
    val contentId: String,
    val columnIndex: Int, // 此content id在推薦列表的第幾個
    val dataIndex: Int, // 此content id在回傳資料裡的第幾個
    val apiType: String,
    val groupId: String,
    val resultType: String,
    val imageUrl: String?,
) : FullscreenAction()
