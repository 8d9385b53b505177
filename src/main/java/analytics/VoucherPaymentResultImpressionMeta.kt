/*
 * Records a payment-result impression with result status, purchase model, impression type, package
 * id and source drama id under their @SerializedName keys. Data-class equality compares all five.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 支付结果页面
 */
data class VoucherPaymentResultImpressionMeta(
    @Expose
    @SerializedName("result_status")
    private val resultStatus: String,
    @Expose
    @SerializedName("purchase_model")
    private val purchaseModel: String,
    @Expose
    @SerializedName("imp_type")
    private val impressionType: String,
    @Expose
    @SerializedName("package_id")
    private val packageId: String,
    @Expose
    @SerializedName("source_drama_id")
    private val sourceDramaId: String
): AnalyticsEvent {

    override val eventType: String get() {
        return "sysctl"
    }

    /**
     * VoucherPlanEntranceImpressionMeta uses the same generic name, and imp_type is the only key
     * the two payloads share.
     */
    override val eventName: String get() {
        return "imp"
    }
}
