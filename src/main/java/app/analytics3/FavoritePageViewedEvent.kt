/*
 * Builds the Amplitude event sent when the favorites page is viewed. The public constructor sets
 * the type and attaches only the UTM values that are non-null, and the private no-argument
 * constructor serves only as its delegation target.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Trigger：瀏覽我的最愛頁時
 * */
class FavoritePageViewedEvent private constructor() : BaseEvent() {
  constructor(
    utmCampaign: String?, /** 廣告活動代碼 */
    utmContent: String?, /** 幫助區分類似內容的廣告 */
    utmMedium: String?, /** 媒介, 如付費搜索、行動電子郵件 */
    utmSource: String?, /** 流量來源, 如google, newsletter */
  ) : this() {
    eventType = "My Favorite Page Viewed"
    // Each null argument adds an empty array, so its key is left out rather than mapped to null;
    // all four null gives an empty map.
    eventProperties = mutableMapOf(
      *(
          (if (utmCampaign != null) arrayOf("utm_campaign" to utmCampaign) else emptyArray()) +
              (if (utmContent != null) arrayOf("utm_content" to utmContent) else emptyArray()) +
              (if (utmMedium != null) arrayOf("utm_medium" to utmMedium) else emptyArray()) +
              (if (utmSource != null) arrayOf("utm_source" to utmSource) else emptyArray())
      )
    )
  }
}
