/*
 * Parses an optional JSON ad description in the constructor into a click-through URL, a banner
 * URL, a list of click-tracking URLs and a direct-sale flag. It then picks an action type from the
 * click-through URL's "action" query parameter. After construction the setters are private, but
 * trackingUrls stays a public mutable list. Malformed JSON leaves the defaults in place.
 */
package adtracking

import network.serverUrl
import android.net.Uri
import org.json.JSONObject

class AdDescriptor(
        val adId: String?,
        val title: String?,
        imaDescriptionJson: String?
) {
    enum class AdActionType {
        WEB, PURCHASE
    }

    companion object {
        private val DEFAULT_BANNER_URL =
            serverUrl("https://static.example/ad/image/ADGoToAdvertiserButton.png")
    }

    var clickThroughUrl = ""
        private set

    val trackingUrls = mutableListOf<String>()

    var bannerUrl = DEFAULT_BANNER_URL
        private set

    private var type = AdActionType.WEB

    var directSale = false
        private set

    init {
        imaDescriptionJson?.let { descriptionJson ->
            try {
                val json = JSONObject(descriptionJson)
                // optString returns an empty string when the key is absent, which also skips the
                // action-type check below.
                clickThroughUrl = json.optString("ClickThrough")
                // The default banner is used when the key is absent.
                bannerUrl = json.optString("BannerURL", DEFAULT_BANNER_URL)
                json.optJSONArray("ClickTrackingArray")?.let {
                    val count = it.length()
                    for (i in 0 until count) {
                        // Empty entries are dropped, so ["a", "", "b"] yields [a, b].
                        it.optString(i).let { value ->
                            if (value.isNotEmpty()) {
                                trackingUrls.add(value.toString())
                            }
                        }
                    }
                }
                // Absent key gives false.
                directSale = json.optBoolean("isDs")
            } catch (error: Exception) {
            }
        }

        // The "action" query parameter of the click-through URL selects the action type.
        if (clickThroughUrl.isNotEmpty()) {
            Uri.parse(clickThroughUrl).getQueryParameter("action")?.let {
                // The comparison is case-sensitive: "purchase" gives PURCHASE, "Purchase" gives
                // WEB.
                type = if (it.equals("purchase")) {
                    AdActionType.PURCHASE
                } else {
                    AdActionType.WEB
                }
            }
        }
    }
}
