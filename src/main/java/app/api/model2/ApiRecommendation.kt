/*
 * Describes one recommendation entry as Gson reads it from JSON keys; every field is nullable and
 * defaults to null, so absent keys simply stay null.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiRecommendation(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("groupId")
    val groupId: String? = null,
    @SerializedName("order")
    val order: Int? = null,
    @SerializedName("data")
    val data: List<String>? = null,
    @SerializedName("resultType")
    val resultType: String? = null,
    ): Serializable
