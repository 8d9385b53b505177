/*
 * Builds a Retrofit service for app.purchase.PurchaseApi and adapts it to this package's
 * PurchaseApi. The lookup calls pass straight through, while both receipt checks first pack their
 * arguments into request bodies. The service is created once per instance from the injected
 * OkHttpClient, parses JSON with Gson, and runs its calls on the RxJava io scheduler.
 */
package app.purchase.api

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import app.billing.sync.ApiBodySyncHomePlusPurchase as HomePlusPurchaseSyncBody
import app.billing.sync.ApiBodySyncPurchase as PurchaseSyncBody
import okhttp3.OkHttpClient
import app.network.ApiResponse
import app.billing.api.ApiDramaDetail
import app.network.ApiResponse as ApiResult
import app.billing.api.PurchaseVerification
import app.billing.api.ReceiptPair
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class PurchaseApiImpl(
	okHttpClient: OkHttpClient,
) : PurchaseApi {

	/**
	 * createWithScheduler subscribes every call on Schedulers.io(), so the returned Singles never
	 * do network work on the subscriber's thread.
	 */
	private val service = Retrofit.Builder()
		.baseUrl(serverUrl("https://api.videoservice.example"))
		.client(okHttpClient)
		.addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
		.addConverterFactory(GsonConverterFactory.create())
		.build()
		.create(app.purchase.PurchaseApi::class.java)

	override fun getPackage(
		packageId: String
	): Single<ApiResponse<ApiDramaDetail>> = service.getPackage(packageId)

	override fun getSubscriptionOrder(): Single<ReceiptPair> = service.getSubscriptionOrder()

	override fun verifyGooglePlayReceipt(
		packageName: String,
		sku: String,
		token: String,
		packageId: String,
	): Single<ApiResult<PurchaseVerification>> = service.verifyGooglePlayReceipt(
		PurchaseSyncBody(
			packageName,
			sku,
			token,
			packageId
		)
	)

	/**
	 * A Home Plus receipt goes to the service's verifyPartnerReceipt endpoint.
	 */
	override fun verifyHomePlusReceipt(
		caid: String,
		subsid: String,
		packageName: String,
	): Single<ApiResult<PurchaseVerification>> = service.verifyPartnerReceipt(
		HomePlusPurchaseSyncBody(
			caid,
			subsid,
			packageName
		)
	)
}
