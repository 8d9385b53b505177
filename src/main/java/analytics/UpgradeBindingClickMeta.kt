/*
 * Records a button click as title, id and location under the button_* keys. As a data class, its
 * equality follows those three fields.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 绑卡弹窗点击事件
 */
data class UpgradeBindingClickMeta(
    @Expose
    @SerializedName("button_title")
    private val buttonTitle: String,

    @Expose
    @SerializedName("button_id")
    private val buttonId: String,

    @Expose
    @SerializedName("button_loc")
    private val buttonLocation: String,
): AnalyticsEvent {

    override val eventType: String get() {
        return "click"
    }

    /**
     * The type and name are the same as in the voucher button-click structs, which add more
     * fields.
     */
    override val eventName: String get() {
        return "onclick_button"
    }
}
