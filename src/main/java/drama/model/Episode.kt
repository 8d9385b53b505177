/*
 * Describes one playable episode with its drama, play source, VIP flag, packages and labels.
 */
package drama.model

import app.drama.display.Label
import app.model2.Package
import java.io.Serializable

/**
 * When an instance is written through Java serialization, any Package or Label in the lists must
 * also be Serializable, or writing throws NotSerializableException.
 */
data class Episode(
    val dramaId: String, // 剧ID
    val dramaName: String, // 剧名
    val landscapeThumbUrl: String, // 横版剧照
    val episodeId: Int, // 集数ID
    val episodeName: String, // 集名
    val sourceId: Int, // 播放源ID
    val isVip: Boolean, // 是否VIP
    val freeTimestampMillis: Long, // 免费时间戳，单位为毫秒
    val pkgs: List<Package>,
    val labels: List<Label>
) : Serializable
