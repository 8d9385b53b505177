/*
 * Records an entrance impression as imp_type, imp_id and drama_id, with data-class equality over
 * those three values.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 绑卡点剧入口曝光
 */
data class VoucherPlanEntranceImpressionMeta(
    @Expose
    @SerializedName("imp_type")
    private val impressionType: String,

    @Expose
    @SerializedName("imp_id")
    private val impressionId: String,

    @Expose
    @SerializedName("drama_id")
    private val dramaId: String,
): AnalyticsEvent {

    override val eventType: String get() {
        return "sysctl"
    }

    /**
     * This is the same imp name that VoucherPaymentResultImpressionMeta uses.
     */
    override val eventName: String get() {
        return "imp"
    }
}
