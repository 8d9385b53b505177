package api.service

import Ch.f_2
import Nf.p_2
import api.model.JsonResponse

/**
 * The api relative to the json format
 */
interface JsonService {

  /**
   * Takes no parameters; the path is fixed to /json.
   */
  @f_2("/json")
  fun fetchJson(): p_2<JsonResponse>
}
