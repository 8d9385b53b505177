package quavonia

import app.androidext.isNotBlankText
import java.io.Serializable

/**
 * QuavoNia data object.
 */
data class QuavoNia(
    /**
     * Line ID.
     */
    val lineId: String,

    /**
     * Template type.
     */
    val templateType: TemplateType,

    /**
     * Campaign title.
     */
    val campaignTitle: String,

    /**
     * Destination URL.
     */
    val destinationUrl: String,

    /**
     * Start Timestamp.
     */
    val startTimestamp: Long,

    /**
     * End timestamp.
     */
    val endTimestamp: Long,

    /**
     * List of impression URLs.
     */
    val impressionUrls: List<String>,

    /**
     * List of click URLs.
     */
    val clickUrls: List<String>,

    /**
     * List of close URLs.
     */
    val closeUrls: List<String>,

    /**
     * List of preview URLs.
     */
    val previewUrls: List<String>,

    /**
     * QuavoNia metadata.
     */
    val metadata: QuavoNiaMetadata,

    /**
     * QuavoNia visibility status.
     */
    val isHidden: Boolean
) : Serializable {

    /**
     * Checks for object validity.
     */
    fun isValid(): Boolean {
        // Valid needs a non-blank lineId, destinationUrl and metadata title plus a known template;
        // campaignTitle, timestamps and the URL lists are not checked.
        return lineId.isNotBlankText() &&
            destinationUrl.isNotBlankText() &&
            templateType != TemplateType.Unknown &&
            metadata.title.isNotBlankText()
    }

    /**
     * Template types, e.g. A, B, C, F.
     */
    enum class TemplateType(val type: String) {
        A("A"),
        B("B"),
        C("C"),
        F("F"),
        /**
         * Fallback for unrecognized strings, which isValid always rejects.
         */
        Unknown("Unknown");

        companion object {
            /**
             * Returns TemplateType by its type.
             */
            fun fromType(type: String): TemplateType {
                // The match is exact and case-sensitive, so "a", "" or any unlisted string yields
                // Unknown rather than failing.
                for (templateType in values()) {
                    if (templateType.type == type) return templateType
                }
                return Unknown
            }
        }
    }
}
