package paging

import com.google.gson.annotations.SerializedName

/**
 * One page of a listing the server returns; items may be absent.
 */
data class PageResult<T>(
    @SerializedName("items") val items: List<T>? = null,
)
