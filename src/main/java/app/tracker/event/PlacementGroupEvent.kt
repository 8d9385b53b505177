package app.tracker.event

import com.welsavo.tracker.FullscreenAction

/**
 * Whole-placement group record. contentIdList and contentImageList are stored without any length
 * check against each other.
 */
class PlacementGroupEvent(
    val placementTitle: String, // 此推薦列表的顯示名稱
    val placementIndex: Int, // 第幾個推薦列表
    val apiType: String, // 回傳的recommend type
    val groupId: String, // 此group id
    val resultType: String, // 此group的顯示樣式
    val contentIdList: List<String>, // 此推薦列表回傳的 content id
    val contentImageList: List<String?>, // 此推薦列表回傳的 content imageUrl
) : FullscreenAction()
