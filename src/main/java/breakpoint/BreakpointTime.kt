/*
 * A single Gson-mapped time, read from the period field, defaulting to 0.
 */
package breakpoint

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BreakpointTime(
    @SerializedName("period") val time: Long = 0
) : Serializable
