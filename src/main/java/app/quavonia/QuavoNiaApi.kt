package app.quavonia

import io.reactivex.rxjava3.core.Single as Call
import quavonia.QuavoNia
import quavonia.QuavoNiaSponsorLogo

/**
 * Optional filters default to null so callers pass only what they need. QuavoNiaRepository
 * decides what each null is sent as.
 */
interface QuavoNiaApi {
  fun getChannels(
      placementId: String,
      partnerId: String? = null,
      mediaOrigin: String? = null,
      limit: Int? = null,
  ): Call<List<QuavoNia>>

  fun getPrograms(
      placementId: String,
      partnerId: String? = null,
      mediaOrigin: String? = null,
      limit: Int? = null,
      page: Int? = null,
      sortBy: String? = null,
      sortOrder: String? = null,
      keyword: String? = null,
      region: String? = null,
      includeInactive: Boolean? = null,
      pageSize: Int? = null,
  ): Call<List<QuavoNiaSponsorLogo>>
}
