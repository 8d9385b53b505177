package api.model

import com.google.gson.annotations.SerializedName

/**
 * The part of an episode (GET /v1|v2/dramas/{dramaId}/eps/{epNum}/part). Only [thumbnails] is
 * read: the link to the seek-bar thumbnails of the episode.
 */
data class EpisodePart(
    @SerializedName("thumbnails") val thumbnails: Thumbnails? = null,
) {
    data class Thumbnails(
        @SerializedName("link") val link: Link? = null,
    )

    data class Link(
        @SerializedName("url") val url: String? = null,
    )
}
