/*
 * Records a plan button click with the same button_title, button_id and button_loc keys as
 * UpgradeBindingClickMeta, plus payment, purchase model, payment type and package id. Every value
 * is a String, so numeric ids must be converted before construction.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 套餐点击事件
 */
data class VoucherPlanClickMeta(
    @Expose
    @SerializedName("button_title")
    private val buttonTitle: String,

    @Expose
    @SerializedName("button_id")
    private val buttonId: String,

    @Expose
    @SerializedName("button_loc")
    private val buttonLocation: String,

    @Expose
    @SerializedName("plan_payment")
    private val planPayment: String,

    @Expose
    @SerializedName("purchase_model")
    private val purchaseModel: String,

    @Expose
    @SerializedName("type_payment")
    private val typePayment: String,

    @Expose
    @SerializedName("package_id")
    private val packageId: String,
): AnalyticsEvent {

    override val eventType: String get() {
        return "click"
    }

    /**
     * The other button-click structs share this name, so the fields present are what differ
     * between them.
     */
    override val eventName: String get() {
        return "onclick_button"
    }
}
