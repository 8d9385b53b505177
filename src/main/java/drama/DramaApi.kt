/*
 * Declares a paged product fetch for a drama that returns one reactive ApiBreakpoint result.
 */
package drama

import io.reactivex.rxjava3.core.Single
import breakpoint.ApiBreakpoint

interface DramaApi {
    fun fetchProducts(
        dramaId: String,
        page: Int,
        includeFree: Boolean,
        productType: String,
        language: String?,
    ): Single<ApiBreakpoint>
}
