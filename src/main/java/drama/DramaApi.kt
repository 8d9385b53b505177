package drama

import Nf.p_2
import breakpoint.ApiBreakpoint

/**
 * Paged product listing for one drama; language may be null.
 */
interface DramaApi {
    fun fetchProducts(
        dramaId: String,
        page: Int,
        includeFree: Boolean,
        productType: String,
        language: String?,
    ): p_2<ApiBreakpoint>
}
