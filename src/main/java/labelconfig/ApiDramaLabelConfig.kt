/*
 * Gson model that maps position keys and label keys to their configs; both maps are empty when
 * absent.
 */
package labelconfig

import com.google.gson.annotations.SerializedName

data class ApiDramaLabelConfig(
    @SerializedName("positions") val positions: Map<String, ApiPositionConfig> = emptyMap(),
    @SerializedName("labels") val labels: Map<String, ApiLabelStyleConfig> = emptyMap(),
)
