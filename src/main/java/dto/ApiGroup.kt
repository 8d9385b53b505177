package dto

import com.google.gson.annotations.SerializedName

/**
 * A group of filter options, each given by reference.
 */
data class ApiGroup(
    @SerializedName("itemRefs") val itemRefs: List<ApiItemRef>? = null,
)
