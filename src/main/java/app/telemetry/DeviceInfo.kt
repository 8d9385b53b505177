/*
 * Gson model of device identity, with each field exposed under its own JSON name.
 */
package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @Expose @SerializedName("manufacturer")
    val manufacturer: String,
    @Expose @SerializedName("brand")
    val brand: String,
    @Expose @SerializedName("model")
    val model: String,
    @Expose @SerializedName("device")
    val device: String
) {
    /**
     * The output is labelled Device rather than DeviceInfo.
     */
    override fun toString(): String =
        "Device(manufacturer=$manufacturer, brand=$brand, model=$model, device=$device)"
}
