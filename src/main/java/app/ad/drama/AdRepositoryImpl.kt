/*
 * Implements AdRepository by passing every argument, unchanged and in the same order, to the
 * DramaApi client's fetchProducts call and returning its Single.
 */
package app.ad.drama

import io.reactivex.rxjava3.core.Single
import breakpoint.ApiBreakpoint
import drama.DramaApi

class AdRepositoryImpl(
	private val adApiClient: DramaApi,
) : AdRepository {
	override fun loadAds(
		dramaId: String,
		seasonId: Int,
		showPreroll: Boolean,
		productType: String,
		languageCode: String?,
	): Single<ApiBreakpoint> {
		return adApiClient.fetchProducts(
			dramaId,
			seasonId,
			showPreroll,
			productType,
			languageCode,
		)
	}
}
