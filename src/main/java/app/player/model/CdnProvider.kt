/*
 * Sealed set of CDN providers, each pairing a display name with a urlPattern string.
 */
package app.player.model

sealed class CdnProvider(
    val name: String ,
    val urlPattern: String
) {
    object Akamai : CdnProvider("Akamai", "video.example")
    object CloudFront : CdnProvider("CloudFront", "cloudfront.net")
}
