package event

import com.welsavo.tracker.TrackerEvent

/**
 * A FAST item of a home placement was clicked.
 */
class PlacementFastClickEvent(
    val title: String, // 此推薦列表的顯示名稱
    val contentBlock: Int, // 第幾個推薦列表
    val contentId: String,
    val contentType: String, // schedule type, upper case
    val programId: String,
    val contentIndex: Int, // 此 content 在推薦列表的第幾個
    val groupContentIndex: Int,
    val groupType: String,
    val finalPageResourceUrl: String?, // 點擊內容的 image url
    val sourceIndex: Int,
) : TrackerEvent()
