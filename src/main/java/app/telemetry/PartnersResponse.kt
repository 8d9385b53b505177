package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The partner feature list: which partners (TV operators) offer features on which devices.
 */
data class PartnersResponse(
    @Expose
    @SerializedName("partners")
    val partners: List<Partner>
)
