package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Holds whole id and image lists and no row or column index; as a plain class it compares by
 * identity.
 */
class PlacementListImpressionEvent(
    /**
     * 名稱、中文標題
     */
    val placementTitle: String,

    /**
     * 從 0 開始算，作為與 index_of_source 的綁定
     */
    val placementIndex: Int,

    /**
     * ContentConstant.ApiType
     */
    val apiType: String,
    /**
     * List of mainPage 影片 content_id
     */
    val contentIdList: List<String>,
    /**
     * List of mainPage 影片 Image path
     */
    val contentImageList: List<String>,

    /**
     * 綁定index（0,1,2,3，幾次排列，依backend給的次序）。如果用戶刷新不會+1，是根據 autuButtonId 關聯到（例如 A 版次排列是 0,1，重整後是 2,3，就還是0,1
     */
    val indexOfSource: Int
) : TrackerEvent()
