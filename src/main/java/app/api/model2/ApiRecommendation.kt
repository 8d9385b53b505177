package app.api.model2

import Ze.c_2
import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so callers must null-check each value.
 */
data class ApiRecommendation(
    @c_2("title")
    val title: String? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("groupId")
    val groupId: String? = null,
    @c_2("order")
    val order: Int? = null,
    @c_2("data")
    val data: List<String>? = null,
    @c_2("resultType")
    val resultType: String? = null,
    ): Serializable
