package ads

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One smart channel ad item as the smart channel ad endpoint (GET /api/smart_channel/ad) hands it
 * out; QuavoNiaRepository turns it into a QuavoNia channel. Every field may be missing.
 */
data class AdItem(
    @SerializedName("lineId")
    val lineId: String? = null,
    @SerializedName("templateType")
    val templateType: String? = null,
    @SerializedName("campaignTitle")
    val campaignTitle: String? = null,
    @SerializedName("destinationUrl")
    val destinationUrl: String? = null,
    @SerializedName("startDateTime")
    val startTimestamp: Long = 0L,
    @SerializedName("endDateTime")
    val endTimestamp: Long = 0L,
    @SerializedName("templateMetadata")
    val metadata: AdMetadata? = null,
    @SerializedName("trackingUrls")
    val trackingUrls: AdTrackingUrls? = null,
) : Serializable

/**
 * The display data of a smart channel ad item.
 */
data class AdMetadata(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("backgroundColor")
    val backgroundColor: String = "",
    @SerializedName("textColor")
    val textColor: String = "",
    @SerializedName("quavoNiaTypes")
    val types: List<String>? = null,
    @SerializedName("mainImage")
    val mainImage: Image? = null,
) : Serializable {

    data class Image(
        @SerializedName("url")
        val url: String? = null,
    ) : Serializable
}

/**
 * The URLs fired when an ad or sponsor logo is shown, clicked, closed or previewed.
 */
data class AdTrackingUrls(
    @SerializedName("impressionUrls")
    val impressionUrls: List<String>? = null,
    @SerializedName("clickUrls")
    val clickUrls: List<String>? = null,
    @SerializedName("closeUrls")
    val closeUrls: List<String>? = null,
    @SerializedName("previewUrls")
    val previewUrls: List<String>? = null,
) : Serializable
