/*
 * Wraps one filter response: code, message, total, took value and the returned FilterData items.
 */
package drama.model

import java.io.Serializable

data class FilterResult(
    val code: Int,
    val msg: String,
    val total: Int,
    val took: Int,
    val data: List<FilterData>
) : Serializable
