/*
 * Holds a recommendation with non-null defaults, carrying both the referenced drama ids and the
 * resolved DramaEntity objects.
 */
package app.recommendation.model

import java.io.Serializable
import app.database.model.DramaEntity

data class Recommendation(
    val title: String = "",
    val type: String = "",
    val groupId: String = "",
    val order: Int = 0,
    val dramaIds: List<String> = listOf(),
    val dramas: List<DramaEntity> = listOf(),
    val resultType: String = ""
) : Serializable {
}
