package app.tracker.event

import com.welsavo.tracker.FullscreenAction

/**
 * Whole-placement result carrying groupId and resultType. Its two lists are stored as given, with
 * no length check.
 */
class PlacementResultEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String, // 此推薦列表的顯示名稱
    val placementIndex: Int, // 第幾個推薦列表
    val apiType: String, // 回傳的recommend type
    val resultType: String, // 此推薦列表的顯示樣式
    val groupId: String, // 此group id
    val contentIdList: List<String>, // 此推薦列表回傳的 content id
    val contentImageList: List<String>, // 此推薦列表回傳的 content imageUrl
    val indexOfSource: Int, // placementIndex的index
) : FullscreenAction()
