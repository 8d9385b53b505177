package app.landing.model

import java.io.Serializable

/**
 * The extra data a landing page carries: the trial days and promotion code a redeem landing
 * offers, and the link a campaign or drama landing points to (shown as a QR code or opened).
 */
data class ImageInfo(
    val trialDays: Int,
    val promotionCode: String,
    val url: String,
) : Serializable
