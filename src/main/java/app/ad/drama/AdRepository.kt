/*
 * Declares the one operation that asynchronously fetches an ad breakpoint for a drama season.
 */
package app.ad.drama

import io.reactivex.rxjava3.core.Single
import breakpoint.ApiBreakpoint

interface AdRepository {
	fun loadAds(
		dramaId: String,
		seasonId: Int,
		showPreroll: Boolean,
		productType: String,
		languageCode: String?,
	): Single<ApiBreakpoint>
}
