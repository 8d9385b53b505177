/*
 * Summarizes a whole placement list with feed, channel, title, index, recommendation, result,
 * group and logic types, plus separate content ID and image URL lists whose sizes the constructor
 * never compares.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PlacementLogicListEvent(
    val feedId: Int,
    val channelId: Int,
    val placementTitle: String,
    val placementIndex: Int,
    val apiType: String,
    val resultType: String,
    val groupId: String,
    val groupType: String,
    val logicType: String,
    val contentIdList: List<String>, // 此推薦列表回傳的 content id
    val contentImageList: List<String>, // 此推薦列表回傳的 content imageUrl
    val indexOfSource: Int, // placementIndex的index
) : FullscreenAction()
