/*
 * Gson-mapped breakpoint data: optional lists of times and priority strings, plus a pre-roll flag
 * defaulting to false.
 */
package breakpoint

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiBreakpoint(
    @SerializedName("yello") val times: List<BreakpointTime>? = null,
    @SerializedName("priority") val priority: List<String>? = null,
    @SerializedName("isShowPrerollAds") val isShowPreRollAds: Boolean = false
) : Serializable {
    companion object
}
