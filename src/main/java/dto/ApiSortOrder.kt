package dto

import com.google.gson.annotations.SerializedName

/**
 * A sort a channel offers: the field (a Sort.SortField name), its display value and the order
 * ("DESC" or "ASC").
 */
data class ApiSortOrder(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("sortField") val sortField: String? = null,
    @SerializedName("value") val value: String? = null,
    @SerializedName("order") val order: String? = null,
)
