/*
 * Collects targeting, session and user fields through setters and turns them into one
 * impression-tracking URL for a video ad. Callers construct it with the base domain, path and
 * placement, call whichever setters they have values for in any order, then call buildUrl. Unset
 * fields still appear in the query as empty parameters. buildUrl also reads device location,
 * device model, OS release, default locale, current time and a device key at call time, so two
 * calls can yield different URLs.
 */
package ad.preroll

import app.androidext.formatDate
import app.androidext.isNotBlankText
import geo.TestingGoldilocks
import identity.IdUtil

import android.net.Uri
import android.os.Build

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImpressionUrlBuilder(
        private val domain:String,
        private val path: String,
        private val placement: String
) {
    /**
     * Every field starts null and stays null until its setter runs; buildUrl reads the fields
     * without clearing them, so a reused builder keeps earlier values.
     */
    private var version: String? = null
    private var adInsertionType: String? = null
    private var adLevel: String? = null
    private var age: String? = null
    private var appId: String? = null
    private var birthday: String? = null
    /**
     * Zero, the default, means unset; buildUrl sends the value only when it is positive, so zero
     * and negatives both go out empty.
     */
    private var areaId: Int = 0
    private var channelId: String? = null
    private var connection: String? = null
    private var dramaId: String? = null
    private var gender: String? = null
    private var abTestingGroupId: String? = null
    private var instanceId: String? = null
    private var lineId: String? = null
    private var memberId: String? = null
    private var positionId: String? = null
    private var productType: String? = null
    private var adSlot: String? = null
    private var sessionId: String? = null
    private var sessionNumber: String? = null
    private var socialEmail: String? = null
    private var socialName: String? = null
    private var source: String? = null
    private var subscribe: String? = null
    private var uid2Token: String? = null
    private var adId: String? = null
    private var campaign: String? = null
    private var keyword: String? = null

    fun setVersion(version: String?) { this.version = version }
    fun setAdInsertionType(adInsertionType: String?) { this.adInsertionType = adInsertionType }
    fun setAdLevel(adLevel: String?) { this.adLevel = adLevel }
    fun setAge(age: String?) { this.age = age }
    fun setAppId(appId: String?){ this.appId = appId }
    fun setBirthday(birthday: String?){ this.birthday = birthday }
    fun setAreaId(areaId: Int){ this.areaId = areaId }
    fun setChannelId(channelId: String?) { this.channelId = channelId }
    fun setConnection(connection: String?){ this.connection = connection }
    fun setDramaId(netflixId: String?) { this.dramaId = netflixId }
    fun setGender(gender: String?) { this.gender = gender }
    fun setAbTestingGroupId(abTestingGroupId: String?) { this.abTestingGroupId = abTestingGroupId }
    fun setInstanceId(instanceId: String?){ this.instanceId = instanceId }
    fun setLineId(lineId: String?){ this.lineId = lineId }
    fun setMemberId(memberId: String?){ this.memberId = memberId }
    fun setPositionId(positionId: String?){ this.positionId = positionId }
    fun setProductType(productType: String?) { this.productType = productType }
    fun setAdSlot(adSlot: String?) { this.adSlot = adSlot }
    fun setSessionId(sessionId: String?) { this.sessionId = sessionId }
    fun setSessionNumber(sessionNumber: String?){ this.sessionNumber = sessionNumber }
    fun setSocialEmail(socialEmail: String?){ this.socialEmail = socialEmail }
    fun setSocialName(socialName: String?){ this.socialName = socialName }
    fun setSource(source: String?){ this.source = source }
    fun setSubscribe(subscribe: String?){ this.subscribe = subscribe }
    fun setUid2Token(uid2Token: String?){ this.uid2Token = uid2Token }
    fun setAdId(adId: String?){ this.adId = adId }

    fun buildUrl(): String {

        // May be null; each location-derived parameter then falls back to an empty string, except
        // country_code, which falls back to TW.
        val location = TestingGoldilocks.getInstance().deviceLocation

        // Domain and path are joined as plain strings, so any slash between them must come from
        // the caller's values. appendQueryParameter encodes each value, and parameters keep the
        // order they are appended in. Every nullable field is sent as an empty value rather than
        // omitted, so the key set stays fixed apart from ab_testing_group_id. The timestamp uses
        // the device's local time and default locale, with no zone offset in its text.
        val builder = Uri.parse(domain + path).buildUpon()
                .appendQueryParameter("birthday", birthday ?: "")
                .appendQueryParameter("social_email", socialEmail ?: "")
                .appendQueryParameter("social_name", socialName ?: "")
                .appendQueryParameter("action", "impression")
                .appendQueryParameter("ad_type", "video_ad")
                .appendQueryParameter("age", age ?: "")
                .appendQueryParameter("city", location?.city ?: "")
                .appendQueryParameter("connection", connection ?: "")
                .appendQueryParameter("country", location?.country ?: "")
                .appendQueryParameter("country_code", location?.countryCode ?: "TW")
                .appendQueryParameter("dist", location?.district ?: "")
                .appendQueryParameter("gender", gender ?: "")
                .appendQueryParameter("language", Locale.getDefault().language)
                .appendQueryParameter("latitude", location?.latitude?.toString() ?: "")
                .appendQueryParameter("longitude", location?.longitude?.toString() ?: "")
                .appendQueryParameter("line_id", lineId ?: "")
                .appendQueryParameter("placement", placement)
                .appendQueryParameter("position_id", positionId ?: "")
                .appendQueryParameter("subscribe", subscribe ?: "")
                .appendQueryParameter("timestamp", Date().formatDate(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())))
                .appendQueryParameter("ad_id", adId ?: "")
                .appendQueryParameter("app_id", appId ?: "")
                .appendQueryParameter("chocomember_id", memberId ?: "")
                .appendQueryParameter("device", Build.MODEL)
                .appendQueryParameter("device_id", IdUtil.appKey())
                .appendQueryParameter("os", "android_tv_${Build.VERSION.RELEASE}")
                .appendQueryParameter("uid2_token", uid2Token ?: "")
                .appendQueryParameter("keyword", keyword ?: "")
                .appendQueryParameter("drama_id", dramaId ?: "")
                .appendQueryParameter("area_id", if (areaId > 0) areaId.toString() else "")
                .appendQueryParameter("version", version ?: "")
                .appendQueryParameter("instance_id", instanceId ?: "")
                .appendQueryParameter("session_id", sessionId ?: "")
                .appendQueryParameter("session_number", sessionNumber ?: "")
                .appendQueryParameter("ad_insertion_type", adInsertionType ?: "")
                .appendQueryParameter("source", source ?: "")
                .appendQueryParameter("ad_level", adLevel ?: "")
                .appendQueryParameter("campaign", campaign ?: "")
                .appendQueryParameter("product_type", productType ?: "")
                .appendQueryParameter("channel_id", channelId ?: "")
        // ab_testing_group_id is the only optional key: it is appended only when isNotBlankText
        // returns true, instead of being sent as an empty value.
        if (abTestingGroupId.isNotBlankText()) {
            builder.appendQueryParameter("ab_testing_group_id", abTestingGroupId)
        }
        // Uri.Builder's toString yields the encoded URL with every appended parameter.
        return builder.toString()
    }
}
