/*
 * Holds one genre's id with key and alternative strings, as listed in DramaInfo.genres.
 */
package drama.model

data class Genre(
    val id: Int, // 类型ID
    val key: String,
    val alternative: String
)
