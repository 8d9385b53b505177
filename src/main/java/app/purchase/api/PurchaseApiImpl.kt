package app.purchase.api

import Ah.g_2
import Nf.p_2
import app.billing.sync.HomePlusPurchaseSyncBody
import app.billing.sync.PurchaseSyncBody
import eh.OkHttpClient
import network.ApiResponse
import payment.ApiDramaDetail
import payment.ApiResult
import payment.PurchaseVerification
import payment.ReceiptPair
import zh.Retrofit

class PurchaseApiImpl(
	okHttpClient: OkHttpClient,
) : PurchaseApi {

	/**
	 * Built once per instance, so every call uses the given OkHttpClient and the fixed base URL.
	 */
	private val service = Retrofit.Builder()
		.baseUrl("https://api.videoservice.example")
		.client(okHttpClient)
		.addCallAdapterFactory(g_2.d(ig.a_2.c()))
		.addConverterFactory(Bh.a_2.f())
		.build()
		.create(app.purchase.PurchaseApi::class.java)

	override fun getPackage(
		packageId: String
	): p_2<ApiResponse<ApiDramaDetail>> = service.getPackage(packageId)

	override fun getSubscriptionOrder(): p_2<ReceiptPair> = service.getSubscriptionOrder()

	override fun verifyGooglePlayReceipt(
		packageName: String,
		sku: String,
		token: String,
		packageId: String,
	): p_2<ApiResult<PurchaseVerification>> = service.verifyGooglePlayReceipt(
		PurchaseSyncBody(
			packageName,
			sku,
			token,
			packageId
		)
	)

	/**
	 * caid, subsid and packageName are sent together as one body, in constructor order.
	 */
	override fun verifyHomePlusReceipt(
		caid: String,
		subsid: String,
		packageName: String,
	): p_2<ApiResult<PurchaseVerification>> = service.verifyHomePlusReceipt(
		HomePlusPurchaseSyncBody(
			caid,
			subsid,
			packageName
		)
	)
}
