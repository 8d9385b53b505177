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

    override fun getEventType(): String {
        return "click"
    }

    /**
     * Shared button-click name; drama_id is the only field this entrance click adds over
     * UpgradeBindingClickMeta.
     */
    override fun getEventName(): String {
        return "onclick_button"
    }
}
