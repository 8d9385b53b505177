package api

import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single
import app.telemetry.MediaOriginsResponse
import app.telemetry.PartnersResponse

/**
 * API for configs.
 */
public interface ConfigApi {

    /**
     * Loads partners.
     */
    @GET("/api/tv/partners.json")
    public fun getPartners(): Single<PartnersResponse>

    /**
     * Loads media origins.
     */
    @GET("/api/configs/media/origins.json")
    public fun getMediaOrigins(): Single<MediaOriginsResponse>
}
