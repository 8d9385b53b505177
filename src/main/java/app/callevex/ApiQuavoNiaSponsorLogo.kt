/*
 * Gson maps one sponsor-logo campaign line into this Serializable model, including its schedule,
 * its template metadata and ad tracking URLs. Fields absent from the JSON keep their defaults, so
 * consumers must handle null strings and zero timestamps.
 */
package app.callevex

import com.google.gson.annotations.SerializedName
import ads.AdTrackingUrls as TrackingUrls
import java.io.Serializable

/**
 * Kotlin names differ from JSON keys for startDateTime, endDateTime, templateMetadata and
 * trackingUrls; renaming a property is safe only while its SerializedName annotation stays.
 */
data class ApiQuavoNiaSponsorLogo(
  @SerializedName("lineId")
  val lineId: String? = null,
  @SerializedName("templateType")
  val templateType: String? = null,
  @SerializedName("campaignTitle")
  val campaignTitle: String? = null,
  @SerializedName("destinationUrl")
  val destinationUrl: String? = null,
  @SerializedName("startDateTime")
  val startTimestamp: Long = 0L,
  @SerializedName("endDateTime")
  val endTimestamp: Long = 0L,
  @SerializedName("templateMetadata")
  val metadata: ApiQuavoNiaSponsorLogoMetadata? = null,
  @SerializedName("trackingUrls")
  val track: TrackingUrls? = null
) : Serializable
