/*
 * Declares a Retrofit GET for a fixed label config JSON path, returning the raw Response.
 */
package app.config

import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single
import labelconfig.ApiDramaLabelConfig
import retrofit2.Response

interface LabelConfigApi {
    @GET("api/configs/ui/labels/drama_label_config_v1.json")
    fun fetchLabelConfig(): Single<Response<ApiDramaLabelConfig>>
}
