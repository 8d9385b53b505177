/*
 * Represents one drama entry in a filter result, with posters, episode counts, publish status and
 * VIP flag.
 */
package drama.model

import app.drama.display.Label
import java.io.Serializable

data class FilterData(
    val contentId: String, // 剧ID
    val type: String, // 类型
    val name: String, // 剧名
    val landscapePosterUrl: String, // 横版剧照
    val portraitPosterUrl: String, // 竖版剧照
    val labels: List<Label>,
    val episodeTotal: Int, // 视频全剧集数
    val episodeAvailable: Int, // 视频上线剧集数
    val publishStatusLabel: String, // 视频发布状态
    val isVip: Boolean // 是否vip剧
) : Serializable {
    companion object {
        /**
         * Same value 8 as DramaInfo.VERSION_CODE; it is not named serialVersionUID, so Java
         * serialization still derives its own.
         */
        const val VERSION_CODE = 8
    }
}
