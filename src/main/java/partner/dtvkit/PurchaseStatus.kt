/*
 * Carries the card id, subscription and package ids and purchase URL to detection listeners.
 */
package partner.dtvkit

import syvanex.DetectionCallback

data class PurchaseStatus(
    val caid: String,
    val subsid: String?,
    val pack: String?,
    val productUrl: String?
) : DetectionCallback.DetectionResult()
