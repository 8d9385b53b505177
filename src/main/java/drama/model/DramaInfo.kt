package drama.model

import app.drama.display.Label
import java.io.Serializable
import java.util.Date

/**
 * Data-class equality and hashCode cover every field, including all nested lists. One changed
 * episode or label makes two copies unequal.
 */
data class DramaInfo(
    val dramaId: String, // 剧Id
    val dramaType: String, // 剧类型
    val dramaName: String, // 剧名
    val introduction: String, // 简介
    val isVip: Boolean, // 是否VIP
    val thumbUrl: String, // 横版封面
    val thumbVerticalUrl: String, // 竖版封面
    val categoryId: Int, // 分类
    val year: Int, // 上映年份
    val episodeTotal: Int, // 全剧集数
    val episodeAvailable: Int, // 上线集数
    val dramaStatus: String, // 内容状态
    val announcement: String, // 公告
    val ratingAverage: Float, // 评分
    val ratingCount: Int, // 评价数量
    val viewCount: Int, // 播放量
    val viewCountWeekly: Int, // 周播放量
    val labels: List<Label>, // 所有标签
    val contentGradeId: Int, // 内容分级ID
    val contentGradeAge: Int, // 内容分级年龄
    val contentGradeName: String, // 内容分级名称
    val createAt: Date, // 创建时间
    val actors: List<ActorInfo>, // 主演
    val behindTheScenes: List<BtsInfo>, // 幕后花絮
    val episodes: List<Episode>, // 剧集列表
    val genres: List<Genre>, // 类型详情
    val channelIds: List<Int>, // 频道ID
    val adSettingMode: Int = 1 // 广告设置模式，默认 1
) : Serializable {
    /**
     * Only an age of exactly 18 counts as adult, so 16 and 21 both give false.
     */
    val isAdult get() = contentGradeAge == 18 // 分级年龄为 18

    companion object {
        const val VERSION_CODE = 8
    }
}
