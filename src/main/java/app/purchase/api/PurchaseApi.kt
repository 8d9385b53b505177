package app.purchase.api

import io.reactivex.rxjava3.core.Single
import app.network.ApiResponse
import app.billing.api.ApiDramaDetail
import app.network.ApiResponse as ApiResult
import app.billing.api.PurchaseVerification
import app.billing.api.ReceiptPair

/**
 * Each call returns a Single around the response; only Google Play verification also takes a package
 * id.
 */
interface PurchaseApi {

	fun getPackage(packageId: String): Single<ApiResponse<ApiDramaDetail>>

	fun getSubscriptionOrder(): Single<ReceiptPair>

	fun verifyGooglePlayReceipt(
		packageName: String,
		sku: String,
		token: String,
		packageId: String,
	): Single<ApiResult<PurchaseVerification>>

	fun verifyHomePlusReceipt(
		caid: String,
		subsid: String,
		packageName: String,
	): Single<ApiResult<PurchaseVerification>>
}
