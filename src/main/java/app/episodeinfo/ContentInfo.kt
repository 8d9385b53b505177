/*
 * Closed set of episode content variants, matched by type: drama details with an image, or QR code
 * text with titles.
 */
package app.episodeinfo

sealed class ContentInfo {

    /**
     * The three private ids still take part in equals and hashCode but cannot be read outside the
     * class.
     */
    data class Info(
        val name: String,
        val rating: String,
        val episodeState: String,
        val actorNames: String,
        val introduction: String,
        val imageUrl: String,
        private val dramaId: String,
        private val episodeId: Int?,
        private val btsId: Int?
    ) : ContentInfo()

    data class QRCodeText(
        val qrcodeText: String,
        val title: String,
        val subTitle: String
    ) : ContentInfo()

}
