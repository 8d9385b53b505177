/*
 * Groups behind-the-scenes clips under one id and title, each clip held as a BtsDetail.
 */
package drama.model

import java.io.Serializable

data class BtsInfo(
    val id: Int, // 幕后花絮id
    val title: String, // 标题
    val sourceType: String, // 类型
    val className: String,
    val btsDetails: List<BtsDetail> // 幕后花絮的详细信息
) : Serializable
