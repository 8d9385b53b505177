/*
 * One tier: an Int max that defaults to zero, plus an ordered list of strings.
 */
package labelconfig

import com.google.gson.annotations.SerializedName

data class ApiTierConfig(
    @SerializedName("max") val max: Int = 0,
    @SerializedName("order") val order: List<String> = emptyList(),
)
