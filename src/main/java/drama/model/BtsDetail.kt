/*
 * Describes one behind-the-scenes clip: cover image, address and episode part number.
 */
package drama.model

import java.io.Serializable

data class BtsDetail(
    val thumbUrl: String, // 封面
    val link: String, // 地址
    val partNumber: Int // Ep分集
) : Serializable
