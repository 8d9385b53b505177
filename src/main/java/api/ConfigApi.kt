package api

import annotations.GetRequest
import reactive.Call
import app.telemetry.MediaOriginsResponse
import app.telemetry.PartnersResponse

/**
 * API for configs.
 */
public interface ConfigApi {

    /**
     * Loads partners.
     */
    @GetRequest("/api/tv/partners.json")
    public fun getPartners(): Call<PartnersResponse>

    /**
     * Loads media origins.
     */
    @GetRequest("/api/configs/media/origins.json")
    public fun getMediaOrigins(): Call<MediaOriginsResponse>
}
