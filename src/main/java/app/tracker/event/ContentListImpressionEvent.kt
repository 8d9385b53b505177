/*
 * Reports the contents shown in one placement as a list of ids plus a list of nullable image URLs.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentListImpressionEvent(
    val placementTitle: String,
    val placementIndex: Int,
    val apiType: String,
    val resultType: String,
    val groupId: String,
    val contentIdList: List<String>,
    val contentImageUrlList: List<String?>
) : TrackerEvent()
