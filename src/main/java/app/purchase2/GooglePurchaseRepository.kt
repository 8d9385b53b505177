package app.purchase2

import Nf.p_2
import app.androidext.isNotBlankText
import app.api.model.ApiDramaDetail
import app.api.model.ApiResult
import app.api.model.PurchaseDto
import app.api.model.PurchaseVerification
import app.api.model.ReceiptPair
import app.api.response.ApiResponse
import app.billing.BillingRepository
import app.billing.offer.ApiTransformer
import app.billing.offer.LegacyOffer
import app.billing.offer.Order
import app.billing.offer.OwnershipEnvelop
import app.billing.offer.ProductPackage
import app.database.model.ExpiredTrialReminder
import app.log.Logger
import app.network.retry.AccessTokenRetry
import app.purchase.api.PurchaseApi
import com.android.billingclient.api.ProductDetails
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase

/**
 * Purchase state comes from the purchase API, while the database keeps one cached order id to
 * compare with canceled purchases.
 */
class GooglePurchaseRepository(
    private val purchaseApiClient: PurchaseApi,
    private val rxGoogleInAppBilling: BillingRepository,
    private val db: BriveTecDatabase,
) : PurchaseRepository {

    /**
     * Null when the response has no data.
     */
    override fun fetchPackageInfo(packageId: String): p_2<ProductPackage?> =
        purchaseApiClient.fetchPackage(packageId)
            .e(AccessTokenRetry.transformer())
            .s(packageInfoResponse2PackageInfo)

    /**
     * The cache check must run before mapping, because the mapping reads the cached order id to
     * set canceledReminded.
     */
    override fun fetchSubscriptionStatus(): p_2<OwnershipEnvelop> =
        purchaseApiClient.fetchCatalog()
            .e(AccessTokenRetry.transformer())
            .s { checkIfOrderCanceled(it.canceled); it }
            .s(purchaseStatusResponse2PurchaseStatus)

    override fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): p_2<ApiResult<PurchaseVerification>> =
        purchaseApiClient.verifyPurchase(packageName, productId, token, packageId).e(AccessTokenRetry.transformer())

    override fun cacheOrder(userId: String, orderId: String) {
        db.expiredTrialReminderDao().insert(ExpiredTrialReminder(userId, orderId))
    }

    // Billing errors are logged and turned into an empty product list.
    override fun fetchInAppProducts(productIds: List<String>): p_2<List<LegacyOffer>> = rxGoogleInAppBilling
        .queryProducts("inapp", productIds)
        .w { Logger.e(TAG, "", it); listOf() }
        .s(googleInAppProductResponse2IAPProductList)

    private val googleInAppProductResponse2IAPProductList: (List<ProductDetails>) -> List<LegacyOffer> = {
        it.map {
            // When it.c() is null the numeric price falls back to 0f.
            val offer = it.c()
            LegacyOffer(it.d(), it.b(), it.a(), offer?.a().toString(), offer?.a()?.toFloat() ?: 0f, it)
        }
    }

    private val packageInfoResponse2PackageInfo: ApiResponse<ApiDramaDetail>.() -> ProductPackage? = {
        data?.let { ApiTransformer.toProductPackage(it) }
    }

    private val purchaseStatusResponse2PurchaseStatus: (ReceiptPair).() -> OwnershipEnvelop = {
        val subscribed = subscribed?.takeIf { it.purchaseToken.isNotBlankText() }?.toSubscriptionInfo()
        val canceled = canceled?.takeIf { it.purchaseToken.isNotBlankText() }?.toSubscriptionInfo()
        val canceledReminded = canceled?.run { isCurrentOrder(code) } ?: false
        OwnershipEnvelop(subscribed, canceled, canceledReminded)
    }

    // Drops the cached order when there is no canceled purchase or the cached one belongs to another order.
    private fun checkIfOrderCanceled(orderInfo: PurchaseDto?) {
        // A cached order matching the canceled one, or a blank cached id, is kept.
        orderInfo?.let {
            val orderId = db.expiredTrialReminderDao().get()?.orderId ?: ""
            if (orderId.isNotBlankText() && orderId != it.orderId) {
                db.expiredTrialReminderDao().deleteAll()
            }
        } ?: db.expiredTrialReminderDao().deleteAll()
    }

    fun isCurrentOrder(orderId: String): Boolean =
        orderId == (db.expiredTrialReminderDao().get()?.orderId ?: "")

    /**
     * Missing fields become empty strings or 0L, so Order never holds nulls.
     */
    private fun PurchaseDto.toSubscriptionInfo(): Order =
        Order(
            sku = sku ?: "",
            purchaseToken = purchaseToken ?: "",
            type = type ?: "",
            price = price ?: "",
            currencyCode = currency?.code ?: "",
            expiredAt = expiredAt ?: 0L,
            current = current ?: 0L,
            code = orderId ?: "",
        )

    companion object {
        private val TAG = GooglePurchaseRepository::class.java.simpleName
    }
}
