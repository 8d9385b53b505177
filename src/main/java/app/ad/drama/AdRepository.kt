package app.ad.drama

import Nf.p_2
import breakpoint.ApiBreakpoint

interface AdRepository {
	/**
	 * languageCode may be null; every other argument is required.
	 */
	fun loadAds(
		dramaId: String,
		seasonId: Int,
		showPreroll: Boolean,
		productType: String,
		languageCode: String?,
	): p_2<ApiBreakpoint>
}
