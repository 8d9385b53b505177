/*
 * Holds one position's tier list, which is empty when the key is absent.
 */
package labelconfig

import com.google.gson.annotations.SerializedName

data class ApiPositionConfig(
    @SerializedName("tier") val tier: List<ApiTierConfig> = emptyList(),
)
