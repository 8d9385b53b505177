/*
 * Declares Retrofit calls for purchase data as RxJava Singles: a package lookup, the subscription
 * order, and receipt verification for two stores that share one result type.
 */
package app.purchase

import io.reactivex.rxjava3.core.Single
import app.network.ApiResponse
import app.billing.api.ApiDramaDetail
import app.network.ApiResponse as ApiResult
import app.billing.api.PurchaseVerification
import app.billing.api.ReceiptPair
import app.billing.sync.ApiBodySyncHomePlusPurchase as PartnerPurchaseSyncBody
import app.billing.sync.ApiBodySyncPurchase as PurchaseSyncBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PurchaseApi {
    /**
     * packageId is placed into the {package_id} path segment as given.
     */
    @GET("/purchase/v2/package/{package_id}")
    fun getPackage(@Path("package_id") packageId: String): Single<ApiResponse<ApiDramaDetail>>

    /**
     * Unlike the other calls, this one returns ReceiptPair directly, not wrapped in ApiResponse.
     */
    @GET("/purchase/v2/order/subscription")
    fun getSubscriptionOrder(): Single<ReceiptPair>

    @POST("/purchase/v2/googleplay/verify-receipt")
    fun verifyGooglePlayReceipt(@Body body: PurchaseSyncBody): Single<ApiResult<PurchaseVerification>>

    /**
     * Same result type as the Google Play call, but it takes a different body type.
     */
    @POST("/purchase/v2/homeplus/verify-receipt")
    fun verifyPartnerReceipt(@Body body: PartnerPurchaseSyncBody): Single<ApiResult<PurchaseVerification>>
}
