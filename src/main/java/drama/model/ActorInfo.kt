/*
 * Holds one actor's id, name and avatar link, Java-serializable.
 */
package drama.model

import java.io.Serializable

data class ActorInfo(
    val id: Int, // 演员id
    val name: String, // 姓名
    val thumbUrl: String // 头像链接
) : Serializable
