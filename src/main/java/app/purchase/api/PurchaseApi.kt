package app.purchase.api

import Nf.p_2
import network.ApiResponse
import payment.ApiDramaDetail
import payment.ApiResult
import payment.PurchaseVerification
import payment.ReceiptPair

/**
 * Each call returns a p_2 around the response; only Google Play verification also takes a package
 * id.
 */
interface PurchaseApi {

	fun getPackage(packageId: String): p_2<ApiResponse<ApiDramaDetail>>

	fun getSubscriptionOrder(): p_2<ReceiptPair>

	fun verifyGooglePlayReceipt(
		packageName: String,
		sku: String,
		token: String,
		packageId: String,
	): p_2<ApiResult<PurchaseVerification>>

	fun verifyHomePlusReceipt(
		caid: String,
		subsid: String,
		packageName: String,
	): p_2<ApiResult<PurchaseVerification>>
}
