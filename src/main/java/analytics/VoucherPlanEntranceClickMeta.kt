/*
 * Records a plan-entrance click as the three button_* fields plus a drama_id. As a data class, it
 * is compared by value.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 套餐入口点击事件
 */
data class VoucherPlanEntranceClickMeta(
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
    @SerializedName("drama_id")
    private val dramaId: String,
): AnalyticsEvent {

    override val eventType: String get() {
        return "click"
    }

    /**
     * The click type and onclick_button name are the same as in the other button-click structs.
     */
    override val eventName: String get() {
        return "onclick_button"
    }
}
