package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * A plain class, so two impressions with equal fields still compare unequal; imageUrl is the only
 * field allowed to be null.
 */
class PlacementContentImpressionEvent(
    /**
     * 名稱、中文標題
     */
    val placementTitle: String,

    /**
     * 從 0 開始算，作為與 index_of_source 的綁定
     */
    val placementIndex: Int,

    /**
     * mainPage 影片 content_id
     */
    val contentId: String,

    /**
     * 位於第幾列 content
     */
    val columnIndex: Int,

    /**
     * rowIndex
     */
    val dataIndex: Int,

    /**
     * ContentConstant.ApiType
     */
    val apiType: String,
    /**
     * Image Url
     */
    val imageUrl: String?,
    /**
     * 綁定index（0,1,2,3，幾次排列，依backend給的次序）。如果用戶刷新不會+1，是根據 autuButtonId 關聯到（例如 A 版次排列是 0,1，重整後是 2,3，就還是0,1
     */
    val indexOfSource: Int
) : TrackerEvent()
