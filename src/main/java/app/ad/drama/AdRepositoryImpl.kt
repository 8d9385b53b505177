package app.ad.drama

import Nf.p_2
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
	): p_2<ApiBreakpoint> {
		// Arguments pass straight through to fetchProducts unchanged and in the same order.
		return adApiClient.fetchProducts(
			dramaId,
			seasonId,
			showPreroll,
			productType,
			languageCode,
		)
	}
}
