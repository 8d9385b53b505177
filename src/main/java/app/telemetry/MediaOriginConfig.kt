/*
 * Gson-mapped configuration with a title, an enabled flag, a list of origin replace rules and an
 * IP CIDR condition.
 */
package app.telemetry

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class MediaOriginConfig(
    @Expose @SerializedName("title")
    val title: String,

    @Expose @SerializedName("enabled")
    val enabled: Boolean,

    @Expose @SerializedName("rules")
    val rules: List<OriginReplaceRule>,

    @Expose @SerializedName("conditions")
    val conditions: IpCidrCondition
)
