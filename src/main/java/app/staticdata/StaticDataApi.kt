package app.staticdata

import app.telemetry.PartnersResponse
import reactive.Call

/**
 * Single source of partner static data, returned as a Call.
 */
interface StaticDataApi {
    fun getStaticData(): Call<PartnersResponse>
}
