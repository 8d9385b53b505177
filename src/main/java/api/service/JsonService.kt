package api.service

import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single
import api.model.JsonResponse

/**
 * The api relative to the json format
 */
interface JsonService {

  /**
   * Takes no parameters; the path is fixed to /json.
   */
  @GET("/json")
  fun fetchJson(): Single<JsonResponse>
}
