/*
 * Holds a recommendation with logic, sorting, group and placement-order fields; every field has a
 * non-null empty default except placementInsertionOrder, which stays null unless given.
 */
package app.recommendation.model

import java.io.Serializable
import app.database.model.DramaEntity

data class RecommendationV2(
    val title: String = "",
    val type: String = "",
    val logicType: String = "",
    val sorting: Int = 0,
    val groupType: String = "",
    val groupId: String = "",
    val dramaIds: List<String> = listOf(),
    val dramas: List<DramaEntity> = listOf(),
    val resultType: String = "",
    val placementInsertionOrder: Int? = null
) : Serializable
