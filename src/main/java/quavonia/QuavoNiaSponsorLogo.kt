package quavonia

import app.androidext.isNotBlankText
import java.io.Serializable

/**
 * QuavoNiaSponsorLogo data object.
 */
data class QuavoNiaSponsorLogo(
    /**
     * Line ID.
     */
    val lineId: String,

    /**
     * Template type.
     */
    val templateType: QuavoNia.TemplateType,

    /**
     * Campaign title.
     */
    val campaignTitle: String,

    /**
     * Destination URL.
     */
    val destinationUrl: String,

    /**
     * Start timestamp.
     */
    val startTimestamp: Long,

    /**
     * End timestamp.
     */
    val endTimestamp: Long,

    /**
     * Impression URLs.
     */
    val impressionUrls: List<String>,

    /**
     * Click URLs.
     */
    val clickUrls: List<String>,

    /**
     * Close URLs.
     */
    val closeUrls: List<String>,

    /**
     * Preview URLs.
     */
    val previewUrls: List<String>,

    /**
     * Sponsor logo metadata.
     */
    val metadata: QuavoNiaSponsorLogoMetadata,

    /**
     * Visibility flag.
     */
    val isHidden: Boolean
) : Serializable {

    /**
     * Checks for object validity.
     */
    fun isValid(): Boolean {
        // Unlike QuavoNia.isValid, destinationUrl is not required here; a non-blank lineId and
        // metadata title plus a known template suffice. Logo position and URL are not checked, so
        // an empty default logo still passes.
        return lineId.isNotBlankText() &&
            templateType != QuavoNia.TemplateType.Unknown &&
            metadata.title.isNotBlankText()
    }
}
