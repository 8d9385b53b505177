/*
 * Tracks a whole placement list, carrying its content IDs and image URLs as two separate lists.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class PlacementListEvent2(
    val placementTitle: String,
    val placementIndex: Int,
    val apiType: String,
    val resultType: String,
    val groupId: String,
    val contentIdList: List<String>,
    val contentImageUrlList: List<String>
) : TrackEvent()
