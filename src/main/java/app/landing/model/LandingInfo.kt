package app.landing.model

import java.io.Serializable

/**
 * A landing page (campaign, drama or redeem) the server offers at app start. type names the kind
 * of page; startedAt and endedAt bound the period it may show in. Serializable, as it travels in
 * the landing dialog's arguments.
 */
data class LandingInfo(
    val id: String,
    val type: String,
    val title: String,
    val imageUrl: String,
    val description: String,
    val startedAt: Long,
    val endedAt: Long,
    val imageInfo: ImageInfo,
) : Serializable {

    /** An answer without an id holds no landing page. */
    val isEnabled: Boolean
        get() = id.isNotEmpty()
}
