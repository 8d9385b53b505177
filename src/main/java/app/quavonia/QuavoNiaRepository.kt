/*
 * Fetches raw ad items from a recommendation source and turns them into channel and program
 * models, keeping only those that are live now. Each public call sends the request through the
 * access-token retry transformer, maps every raw item to a model with no nulls in its text and
 * list fields, then drops items that fail isValid or whose start-to-end window, in seconds, does
 * not hold the current time. getPrograms also turns its optional filters into strings before the
 * call. The private extension functions are overloads on different receiver types and hold no
 * state between calls.
 */
package app.quavonia

import ads.AdItem
import ads.AdMetadata
import ads.AdTrackingUrls
import app.network.retry.AccessTokenRetry
import app.recommendation.remote.RecommendationSource as QuavoNiaApiClient
import app.callevex.ApiQuavoNiaLogo as SourceQuavoNiaLogo
import app.callevex.ApiQuavoNiaSponsorLogoMetadata as QuavoNiaSponsorLogoMetadataSource
import io.reactivex.rxjava3.core.Single as Call
import quavonia.QuavoNia
import quavonia.QuavoNiaLogo
import quavonia.QuavoNiaMetadata
import quavonia.QuavoNiaSponsorLogo
import quavonia.QuavoNiaSponsorLogoMetadata

class QuavoNiaRepository(private val api: QuavoNiaApiClient) : QuavoNiaApi {

  override fun getChannels(
      placementId: String,
      partnerId: String?,
      mediaOrigin: String?,
      limit: Int?,
  ): Call<List<QuavoNia>> {
    // The retry transformer is composed before the maps, so it wraps the raw response Single and
    // the maps only see what it emits; all filters go to the source unchanged, nulls included.
    return api
        .getRecommendations(placementId, partnerId, mediaOrigin, limit)
        .compose(AccessTokenRetry.accessTokenRetryTransformer())
        .map { it.transformTo() }
        .map { it.filterActive() }
  }

  override fun getPrograms(
      placementId: String,
      partnerId: String?,
      mediaOrigin: String?,
      limit: Int?,
      page: Int?,
      sortBy: String?,
      sortOrder: String?,
      keyword: String?,
      region: String?,
      includeInactive: Boolean?,
      pageSize: Int?,
  ): Call<List<QuavoNiaSponsorLogo>> {
    // Null filters go out as fixed values: limit, page, keyword and region become "", and
    // includeInactive becomes "false", while sortBy, sortOrder and pageSize can still be sent as
    // null. For example, limit = 20 and page = null send "20" and "".
    return api
        .getRecommendationsV2(
            placementId,
            partnerId,
            mediaOrigin,
            limit?.toString() ?: "",
            page?.toString() ?: "",
            sortBy,
            sortOrder,
            keyword ?: "",
            region ?: "",
            includeInactive?.toString() ?: "false",
            pageSize?.toString(),
        )
        .compose(AccessTokenRetry.accessTokenRetryTransformer())
        .map { it.transformTo() }
        .map { it.filterActive() }
  }

  /**
   * Transform Ad Items to Smart Channels
   */
  private fun List<AdItem>.transformTo(): List<QuavoNia> {
    return map { it.transformTo() }
  }

  /**
   * Filter to keep only active Smart Channels
   */
  private fun List<QuavoNia>.filterActive(): List<QuavoNia> {
    // isValid is checked before the time window, an item must pass both to stay, and the filter
    // keeps the list's order.
    return filter { it.isValid() }
        .filter { it.startTimestamp.isTimestampActive(it.endTimestamp) }
  }

  /**
   * Convert Smart Items to Programs
   */
  @JvmName("transformProgramsTo")
  private fun List<app.callevex.ApiQuavoNiaSponsorLogo>.transformTo(): List<QuavoNiaSponsorLogo> {
    // The two list transformTo overloads erase to the same JVM signature taking a List, as do the
    // two filterActive ones, so their distinct JvmName values keep them from clashing.
    return map { it.transformTo() }
  }

  /**
   * Filter to keep only active Smart Programs
   */
  @JvmName("filterActivePrograms")
  private fun List<QuavoNiaSponsorLogo>.filterActive(): List<QuavoNiaSponsorLogo> {
    return filter { it.isValid() }
        .filter { it.startTimestamp.isTimestampActive(it.endTimestamp) }
  }

  /**
   * Check if a timestamp (in seconds) is within the active window
   */
  private fun Long.isTimestampActive(endTimestamp: Long): Boolean {
    // Milliseconds are cut to whole seconds to match the seconds-based timestamps, and both ends
    // are inclusive. With start 100 and end 200, a current time of 200 is active and 201 is not.
    // If start is greater than end, the item is never active.
    val currentTime = System.currentTimeMillis() / 1000
    return this <= currentTime && currentTime <= endTimestamp
  }

  /**
   * Transform Logo Info
   */
  private fun SourceQuavoNiaLogo.transformTo(): QuavoNiaLogo {
    // A missing position or url becomes an empty string rather than null.
    return QuavoNiaLogo(position = this.position ?: "", url = this.url ?: "")
  }

  /**
   * Transform Ad Metadata to Channel Details
   */
  private fun AdMetadata.transformTo(): QuavoNiaMetadata {
    // The colours stay nullable and pass through as received, unlike the text fields, which
    // default to empty. The main image url is read from the nested image and is empty when either
    // the image or its url is missing.
    return QuavoNiaMetadata(
        title = this.title ?: "",
        subtitle = this.subtitle ?: "",
        backgroundColor = this.backgroundColor,
        textColor = this.textColor,
        types = this.types ?: emptyList(),
        mainImageUrl = this.mainImage?.url ?: "",
    )
  }

  /**
   * Transform Smart Program Metadata to Summary
   */
  private fun QuavoNiaSponsorLogoMetadataSource.transformTo(): QuavoNiaSponsorLogoMetadata {
    // The source's tags fill the types field, and a missing logo becomes a default QuavoNiaLogo.
    return QuavoNiaSponsorLogoMetadata(
        title = this.title ?: "",
        types = this.tags ?: emptyList(),
        logo = this.logo?.transformTo() ?: QuavoNiaLogo(),
    )
  }

  /**
   * Transform Ad Item to Smart Channel
   */
  private fun AdItem.transformTo(): QuavoNia {
    // Missing tracking lists become empty lists, and missing metadata becomes a default
    // QuavoNiaMetadata. This keeps the mapped channel free of nulls in those fields.
    val tracking: AdTrackingUrls? = this.trackingUrls
    // A null templateType is looked up as an empty string in TemplateType.fromType, and the last
    // argument is passed by position as false.
    return QuavoNia(
        lineId = this.lineId ?: "",
        templateType =
            QuavoNia.TemplateType.fromType(this.templateType ?: ""),
        campaignTitle = this.campaignTitle ?: "",
        destinationUrl = this.destinationUrl ?: "",
        startTimestamp = this.startTimestamp,
        endTimestamp = this.endTimestamp,
        impressionUrls = tracking?.impressionUrls ?: emptyList(),
        clickUrls = tracking?.clickUrls ?: emptyList(),
        closeUrls = tracking?.closeUrls ?: emptyList(),
        previewUrls = tracking?.previewUrls ?: emptyList(),
        metadata = this.metadata?.transformTo() ?: QuavoNiaMetadata(),
        false,
    )
  }

  /**
   * Transform Smart Item to Smart Program
   */
  private fun app.callevex.ApiQuavoNiaSponsorLogo.transformTo(): QuavoNiaSponsorLogo {
    // This follows the same mapping as for AdItem, but the tracking lists come from the source's
    // track field and missing metadata becomes a default QuavoNiaSponsorLogoMetadata.
    val tracking: AdTrackingUrls? = this.track
    return QuavoNiaSponsorLogo(
        lineId = this.lineId ?: "",
        templateType =
            QuavoNia.TemplateType.fromType(this.templateType ?: ""),
        campaignTitle = this.campaignTitle ?: "",
        destinationUrl = this.destinationUrl ?: "",
        startTimestamp = this.startTimestamp,
        endTimestamp = this.endTimestamp,
        impressionUrls = tracking?.impressionUrls ?: emptyList(),
        clickUrls = tracking?.clickUrls ?: emptyList(),
        closeUrls = tracking?.closeUrls ?: emptyList(),
        previewUrls = tracking?.previewUrls ?: emptyList(),
        metadata = this.metadata?.transformTo() ?: QuavoNiaSponsorLogoMetadata(),
        false,
    )
  }
}
