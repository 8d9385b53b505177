/*
 * Contract for fetching the partners static data as a single RxJava result.
 */
package app.staticdata

import app.telemetry.PartnersResponse
import io.reactivex.rxjava3.core.Single as Call

interface StaticDataApi {
    fun getStaticData(): Call<PartnersResponse>
}
