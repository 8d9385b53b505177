package app.purchase

import Nf.p_2
import app.network.ApiResponse
import app.purchase.data.ApiDramaDetail
import app.purchase.data.ApiResult
import app.purchase.data.PurchaseVerification
import app.purchase.data.ReceiptPair
import app.purchase.request.PartnerPurchaseSyncBody
import app.billing.sync.PurchaseSyncBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths start with "/", so Retrofit resolves them against the host root rather than appending them
 * to the base URL's path.
 */
interface PurchaseApi {
    /**
     * packageId is URL-encoded into the path segment.
     */
    @GET("/purchase/v2/package/{package_id}")
    fun getPackage(@Path("package_id") packageId: String): p_2<ApiResponse<ApiDramaDetail>>

    @GET("/purchase/v2/order/subscription")
    fun getSubscriptionOrder(): p_2<ReceiptPair>

    @POST("/purchase/v2/googleplay/verify-receipt")
    fun verifyGooglePlayReceipt(@Body body: PurchaseSyncBody): p_2<ApiResult<PurchaseVerification>>

    /**
     * Partner receipts use their own body type but share the verification result type.
     */
    @POST("/purchase/v2/homeplus/verify-receipt")
    fun verifyPartnerReceipt(@Body body: PartnerPurchaseSyncBody): p_2<ApiResult<PurchaseVerification>>
}
