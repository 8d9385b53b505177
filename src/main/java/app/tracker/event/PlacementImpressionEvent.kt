package app.tracker.event

import com.welsavo.tracker.FullscreenAction

/**
 * One impression of a whole placement. The id and image lists are stored as given, with no length
 * match enforced.
 */
class PlacementImpressionEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String, // 此推薦列表名稱
    val placementIndex: Int, // 第幾個推薦列表
    val apiType: String, // 回傳的recommend type
    val contentIdList: List<String>, // 此推薦列表回傳的 content id
    val contentImageList: List<String>, // 此推薦列表回傳的 content imageUrl
    val indexOfSource: Int, // placementIndex的index
) : FullscreenAction()
