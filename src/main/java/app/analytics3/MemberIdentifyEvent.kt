/*
 * Packs a member's identity and subscription attributes into an Amplitude event whose type is the
 * reserved identify value. The public constructor requires chocomemberId and membership and
 * defaults every other argument to null. A null optional argument is left out of the property map,
 * so only the attributes supplied are carried. getIdentifyPayload hands that map back, or an empty
 * map when it is null.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Outside code cannot call the private no-argument constructor, so every instance goes through the
 * public constructor and gets its type and properties set.
 */
class MemberIdentifyEvent private constructor() : BaseEvent() {
  /**
   * With this many nullable defaults, callers name the arguments they supply. For example,
   * chocomemberId "m1", membership "vip" and revenue 9.9 give a map with exactly three keys:
   * $revenue, chocomember_id and membership.
   */
  constructor(
    chocomemberId: String,
    membership: String,
    revenue: Double? = null,
    accountSocialMapsProvider: Array<String>? = null,
    billingHistory: String? = null,
    birthday: String? = null,
    everTransaction: String? = null,
    firstSubscriptionDate: String? = null,
    gender: String? = null,
    isLineIdBounded: Boolean? = null,
    isShareplanMember: String? = null,
    isSubscription: Boolean? = null,
    kktvMemberId: String? = null,
    lastPlayDate: String? = null,
    paymentType: String? = null,
    planId: String? = null,
    planName: String? = null,
    planSeats: String? = null,
    planSeatsOccupied: String? = null,
    sharePlanHolderId: String? = null,
    signedUpDate: String? = null,
    subscribeStatus: String? = null,
    subscriptionExpiryDate: String? = null,
    subscriptionTerm: String? = null,
    totalPlayCount: Double? = null,
    vipAccessMethod: String? = null,
  ) : this() {
    // The type comes from ReservedEventType.Identify rather than from a literal name like the
    // other events.
    eventType = ReservedEventType.Identify.value
    // Each optional entry spreads either a one-pair array or an empty array, and the two required
    // entries are plain pairs. The backslash stops "$revenue" from being read as a string
    // template, so the key keeps its literal dollar sign. Values keep their own types (Double,
    // Boolean, Array<String>), and arrays are stored as they are. All keys are distinct, so no
    // entry overwrites another.
    eventProperties = mutableMapOf(
      *(if (revenue != null) arrayOf("\$revenue" to revenue) else emptyArray()), /** 購買金額 */
      *(if (accountSocialMapsProvider != null) arrayOf("account_social_maps_provider" to accountSocialMapsProvider) else emptyArray()), /** 帳號社群串接 */
      *(if (billingHistory != null) arrayOf("billing_history" to billingHistory) else emptyArray()), /** 過去訂閱數 */
      *(if (birthday != null) arrayOf("birthday" to birthday) else emptyArray()), /** 出生年月日 */
      "chocomember_id" to chocomemberId,
      *(if (everTransaction != null) arrayOf("ever_transaction" to everTransaction) else emptyArray()), /** 是否曾經購買 */
      *(if (firstSubscriptionDate != null) arrayOf("first_subscription_date" to firstSubscriptionDate) else emptyArray()), /** 第一次訂閱時間 */
      *(if (gender != null) arrayOf("gender" to gender) else emptyArray()), /** 性別 */
      *(if (isLineIdBounded != null) arrayOf("is_line_id_bounded" to isLineIdBounded) else emptyArray()), /** 是否綁line */
      *(if (isShareplanMember != null) arrayOf("is_shareplan_member" to isShareplanMember) else emptyArray()),
      *(if (isSubscription != null) arrayOf("is_subscription" to isSubscription) else emptyArray()), /** 是否訂閱 */
      *(if (kktvMemberId != null) arrayOf("kktv_member_id" to kktvMemberId) else emptyArray()), /** 會員編號 */
      *(if (lastPlayDate != null) arrayOf("last_play_date" to lastPlayDate) else emptyArray()), /** 最近一次觀看時間 */
      "membership" to membership,
      *(if (paymentType != null) arrayOf("payment_type" to paymentType) else emptyArray()), /** 付款方式 */
      *(if (planId != null) arrayOf("plan_id" to planId) else emptyArray()), /** 方案ID */
      *(if (planName != null) arrayOf("plan_name" to planName) else emptyArray()), /** 方案名稱 */
      *(if (planSeats != null) arrayOf("plan_seats" to planSeats) else emptyArray()),
      *(if (planSeatsOccupied != null) arrayOf("plan_seats_occupied" to planSeatsOccupied) else emptyArray()),
      *(if (sharePlanHolderId != null) arrayOf("share_plan_holder_id" to sharePlanHolderId) else emptyArray()), /** 方案持有者 */
      *(if (signedUpDate != null) arrayOf("signed_up_date" to signedUpDate) else emptyArray()), /** 會員註冊時間 */
      *(if (subscribeStatus != null) arrayOf("subscribe_status" to subscribeStatus) else emptyArray()), /** 訂閱狀態 */
      *(if (subscriptionExpiryDate != null) arrayOf("subscription_expiry_date" to subscriptionExpiryDate) else emptyArray()), /** 	訂閱到期時間 */
      *(if (subscriptionTerm != null) arrayOf("subscription_term" to subscriptionTerm) else emptyArray()), /** 	訂閱期數 */
      *(if (totalPlayCount != null) arrayOf("total_play_count" to totalPlayCount) else emptyArray()),
      *(if (vipAccessMethod != null) arrayOf("vip_access_method" to vipAccessMethod) else emptyArray()), /** VIP會員來源 */
    )
  }

  /**
   * The member properties set above, as the map AnalyticsClient.identify sends as user properties.
   */
  fun getIdentifyPayload(): Map<String, Any?> = eventProperties ?: emptyMap()
}
