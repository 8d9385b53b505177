package event

import com.welsavo.tracker.TrackerEvent

/**
 * The visible FAST items of a home placement were shown; the lists run in step, one entry per
 * visible item.
 */
class PlacementListFastImpressionEvent(
    val title: String, // 此推薦列表的顯示名稱
    val placementIndex: Int, // 第幾個推薦列表
    val groupType: String,
    val contentTypes: List<String>,
    val contentIds: List<String>,
    val finalPageResourceUrl: List<String?>,
    val programIds: List<String>,
    val sourceIndex: Int,
) : TrackerEvent()
