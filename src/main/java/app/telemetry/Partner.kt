/*
 * Gson model of one partner entry: display texts, an icon URL, an action, a login flag, allowed
 * and blocked device lists, intents and shortcuts. Every property is nullable, so callers must
 * handle null for each one.
 */
package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "devices" fills allowDevices and "block_devices" fills blockDevices;
 * "loginRequired" is camel case, unlike the other snake_case keys.
 */
data class Partner(
    @Expose
    @SerializedName("partner")
    val partner: String?,

    @Expose
    @SerializedName("icon_url")
    val iconUrl: String?,

    @Expose
    @SerializedName("vas_label")
    val vasLabel: String?,

    @Expose
    @SerializedName("vas_title")
    val vasTitle: String?,

    @Expose
    @SerializedName("vas_description")
    val vasDescription: String?,

    @Expose
    @SerializedName("action")
    val action: String?,

    @Expose
    @SerializedName("loginRequired")
    val loginRequired: Boolean?,

    @Expose
    @SerializedName("devices")
    val allowDevices: List<DeviceInfo>?,

    @Expose
    @SerializedName("block_devices")
    val blockDevices: List<DeviceInfo>?,

    @Expose
    @SerializedName("intents")
    val intents: List<IntentData>?,

    @Expose
    @SerializedName("shortcuts")
    val shortcuts: List<String>?

)
