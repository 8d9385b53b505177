/*
 * Gson fills one episode of the drama info response. A key missing from the JSON leaves its field
 * at the declared default of 0, false or null. The length is read from duration or, when only that
 * key is sent, from durationInMs.
 */
package api.model

import api.content.ApiDramaDetail
import com.google.gson.annotations.SerializedName
import dto.ApiDramaTag

/**
 * One episode inside the drama info response.
 */
data class ApiEpisode(
    @SerializedName("episodeId") val episodeId: Int = 0,
    @SerializedName("episodeName") val episodeName: String? = null,
    @SerializedName("sourceId") val sourceId: Int = 0,
    @SerializedName("svod") val isVip: Boolean = false,
    @SerializedName("freeTimestampMillis") val freeTimestampMillis: Long = 0,
    @SerializedName("packages") val packages: List<ApiDramaDetail>? = null,
    @SerializedName("labels") val labels: List<ApiDramaTag>? = null,
    /** The episode's length in milliseconds. */
    @SerializedName(value = "duration", alternate = ["durationInMs"]) val duration: Long = 0,
) {
    /**
     * Returns duration unchanged, so either JSON key gives milliseconds. With neither key present
     * it is 0.
     */
    val durationMillis: Long get() = duration
}
