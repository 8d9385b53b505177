/*
 * Records entry through a deep link, with page, content and curation ids, the entrance and five
 * UTM strings; the new-install flag becomes an open type.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class DeepLinkEntranceEvent(
    val pageId: String,
    // 內容
    val contentId: String,
    // 策展
    val curationId: String,
    val entrance: String,
    val utmTerm: String,
    val utmCampaign: String,
    val utmContent: String,
    val utmMedium: String,
    val utmSource: String,

    isNewInstallOpen: Boolean
): TrackerEvent() {

    //install, re-open
    val openType = if (isNewInstallOpen) "install" else "re-open"

    /**
     * This is the same on every instance, and no constructor argument can change it.
     */
    val linkType = "deeplink"
}
