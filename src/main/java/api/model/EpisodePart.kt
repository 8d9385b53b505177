package api.model

import com.google.gson.annotations.SerializedName

/**
 * The part of an episode (GET /v1|v2/dramas/{dramaId}/eps/{epNum}/part). [thumbnails] is
 * read: the link to the seek-bar thumbnails of the episode, and the stream the player plays.
 */
data class EpisodePart(
    @SerializedName("thumbnails") val thumbnails: Thumbnails? = null,
    /** Where the episode's stream is: its DASH manifest (or plain media) url. */
    @SerializedName("mediaSource") val mediaSource: MediaSources? = null,
) {
    data class MediaSources(
        @SerializedName("dash") val dash: ApiSourceInfoDash? = null,
    )

    data class Thumbnails(
        @SerializedName("link") val link: Link? = null,
    )

    data class Link(
        @SerializedName("url") val url: String? = null,
    )
}
