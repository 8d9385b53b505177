/*
 * Gson-mapped holder for an optional source URL and size; equality and string form are written by
 * hand over both fields.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiSourceInfoDash(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("size")
    private val size: Float? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiSourceInfoDash) return false

        if (url != other.url) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Combines both field hashes with the usual 31 multiplier, using 0 for a null field, so equal
     * objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiSourceInfoDash(url=$url, size=$size)"
    }
}
