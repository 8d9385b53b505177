/*
 * Gson model for one label's text, image URLs and colours. Every field has a default, so Kotlin
 * provides a no-arg constructor that Gson uses, and missing keys keep these values.
 */
package labelconfig

import com.google.gson.annotations.SerializedName

data class ApiLabelStyleConfig(
    @SerializedName("text") val text: String = "",
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("imageLargeUrl") val imageLargeUrl: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("textColor") val textColor: String = "#1F1F1F",
    @SerializedName("bgColor") val bgColor: String = "#FFFFFF",
    @SerializedName("bgAlpha") val bgAlpha: String = "1.0",
)
