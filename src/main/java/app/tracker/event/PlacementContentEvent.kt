package app.tracker.event

import com.welsavo.tracker.FullscreenAction

/**
 * One content impression inside a placement. imageUrl may be null; every index and id must be
 * supplied.
 */
class PlacementContentEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String, // 此推薦列表的顯示名稱
    val placementIndex: Int, // 第幾個推薦列表
    val contentId: String,
    val columnIndex: Int, // 此content id在推薦列表的第幾個
    val dataIndex: Int, // 此content id在回傳的data裡的順序
    val apiType: String, // 回傳的recommend type
    val groupId: String, // 回傳的 recommend group id
    val resultType: String, // 此推薦列表的顯示樣式
    val imageUrl: String?, // 曝光內容的image url
    val indexOfSource: Int, // placementIndex的index
) : FullscreenAction()
