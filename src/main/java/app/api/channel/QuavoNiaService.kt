/*
 * Retrofit GET calls against fixed /api paths, both emitted once as a Single and wrapped in
 * ApiResponse. One fetches a list of sponsor logos for a smart channel. The other fetches a list
 * of ad items.
 */
package app.api.channel

import io.reactivex.rxjava3.core.Single
import ads.AdItem
import app.network.ApiResponse
import app.callevex.ApiQuavoNiaSponsorLogo as QuavoNiaSponsorLogo
import retrofit2.http.GET
import retrofit2.http.Query

interface QuavoNiaService {
    /**
     * Every filter is sent as a string query parameter, and the fast_channel_id value comes from
     * the dravoVexId argument.
     */
    @GET("/api/smart_channel")
    fun fetchSmartChannels(
        @Query("placement_id") placementId: String,
        @Query("chocomember_id") chocomemberId: String,
        @Query("drama_id") dramaId: String,
        @Query("area_id") areaId: String,
        @Query("fast_channel_id") dravoVexId: String,
        @Query("device") device: String,
        @Query("episodes") episodes: String,
        @Query("behind_id") behindId: String,
        @Query("schedule_type") scheduleType: String,
        @Query("is_live_stream") isLiveStream: String,
        @Query("live_program_id") liveProgramId: String
    ): Single<ApiResponse<List<QuavoNiaSponsorLogo>>>

    /**
     * Unlike the logo call, area_id is a nullable Int here, and Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("/api/smart_channel/ad")
    fun fetchAds(
        @Query("placement_id") placementId: String,
        @Query("chocomember_id") chocomemberId: String,
        @Query("drama_id") dramaId: String,
        @Query("area_id") areaId: Int?
    ): Single<ApiResponse<List<AdItem>>>
}
