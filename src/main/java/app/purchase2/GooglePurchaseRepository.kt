/*
 * Implements PurchaseRepository by combining the server purchase API, the Google Play billing
 * repository and a local database. Every server call passes through the access-token retry
 * transformer before its response is mapped into offer types by private lambda properties. The
 * database's settingDao keeps one cached record pairing a user id with an order id. cacheOrder
 * writes that record, checkIfOrderCanceled may clear it, and isCurrentOrder reads it.
 */
package app.purchase2

import io.reactivex.rxjava3.core.Single
import app.androidext.isNotBlankText
import app.billing.api.ApiDramaDetail
import app.network.ApiResponse as ApiResult
import app.billing.api.PurchaseDto
import app.billing.api.PurchaseVerification
import app.billing.api.ReceiptPair
import app.network.ApiResponse
import app.billing.BillingRepository
import app.billing.offer.ApiTransformer
import app.billing.offer.LegacyOffer
import app.billing.offer.Order
import app.billing.offer.OwnershipEnvelop
import app.billing.offer.ProductPackage
import app.database.model.RemindedExpiredTrial as ExpiredTrialReminder
import logging.Logger
import app.network.retry.AccessTokenRetry
import app.purchase.api.PurchaseApi
import com.android.billingclient.api.ProductDetails
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase

class GooglePurchaseRepository(
    private val purchaseApiClient: PurchaseApi,
    private val rxGoogleInAppBilling: BillingRepository,
    private val db: BriveTecDatabase,
) : PurchaseRepository {

    /**
     * Fails (NullPointerException) when the response has no data.
     */
    override fun fetchPackageInfo(packageId: String): Single<ProductPackage> =
        purchaseApiClient.getPackage(packageId)
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map(packageInfoResponse2PackageInfo)

    /**
     * The cache check runs in an earlier map than the status mapping. So the canceledReminded flag
     * is computed against the record after any clearing has happened.
     */
    override fun fetchSubscriptionStatus(): Single<OwnershipEnvelop> =
        purchaseApiClient.getSubscriptionOrder()
            .compose(AccessTokenRetry.accessTokenRetryTransformer())
            .map { checkIfOrderCanceled(it.canceled); it }
            .map(purchaseStatusResponse2PurchaseStatus)

    /**
     * Returns the raw API response wrapper without unwrapping its data, so the caller inspects the
     * verification result.
     */
    override fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): Single<ApiResult<PurchaseVerification>> =
        purchaseApiClient.verifyGooglePlayReceipt(packageName, productId, token, packageId).compose(AccessTokenRetry.accessTokenRetryTransformer())

    override fun cacheOrder(userId: String, orderId: String) {
        // Writes the single cached record that checkIfOrderCanceled and isCurrentOrder later
        // compare against.
        db.settingDao.saveRecord(ExpiredTrialReminder(userId, orderId))
    }

    // Billing errors are logged and turned into an empty product list.
    override fun fetchInAppProducts(productIds: List<String>): Single<List<LegacyOffer>> = rxGoogleInAppBilling
        .queryProducts("inapp", productIds)
        .onErrorReturn { Logger.e(TAG, "", it); listOf() }
        .map(googleInAppProductResponse2IAPProductList)

    private val googleInAppProductResponse2IAPProductList: (List<ProductDetails>) -> List<LegacyOffer> = {
        it.map {
            val offer = it.oneTimePurchaseOfferDetails
            // Kotlin's toString on a null Long gives "null", so with no one-time offer the price
            // text is "null" and the float is 0f. A priceAmountMicros of 990000 gives "990000" and
            // 990000.0f.
            LegacyOffer(it.productId, it.name, it.description, offer?.priceAmountMicros.toString(), offer?.priceAmountMicros?.toFloat() ?: 0f, it)
        }
    }

    /**
     * The data!! here raises the NullPointerException documented on fetchPackageInfo.
     */
    private val packageInfoResponse2PackageInfo: ApiResponse<ApiDramaDetail>.() -> ProductPackage = {
        data!!.let { ApiTransformer.transformPackage(it) }
    }

    /**
     * An entry with a missing or blank purchase token is treated as absent. canceledReminded is
     * true only when the canceled order's code, which is its orderId, equals the cached order id.
     */
    private val purchaseStatusResponse2PurchaseStatus: (ReceiptPair).() -> OwnershipEnvelop = {
        val subscribed = subscribed?.takeIf { it.purchaseToken.isNotBlankText() }?.toSubscriptionInfo()
        val canceled = canceled?.takeIf { it.purchaseToken.isNotBlankText() }?.toSubscriptionInfo()
        val canceledReminded = canceled?.run { isCurrentOrder(code) } ?: false
        OwnershipEnvelop(subscribed, canceled, canceledReminded)
    }

    // Drops the cached order when there is no canceled purchase or the cached one belongs to another order.
    private fun checkIfOrderCanceled(orderInfo: PurchaseDto?) {
        // A null canceled entry clears the cache through the elvis branch below.
        orderInfo?.let {
            val orderId = db.settingDao.getRecord()?.orderId ?: ""
            // A blank cached id is left alone. A cached "A" with a canceled order "B" is cleared,
            // while "A" against "A" keeps the record.
            if (orderId.isNotBlankText() && orderId != it.orderId) {
                db.settingDao.clear()
            }
        } ?: db.settingDao.clear()
    }

    /**
     * A missing record is treated as an empty order id for the comparison.
     */
    fun isCurrentOrder(orderId: String): Boolean =
        orderId == (db.settingDao.getRecord()?.orderId ?: "")

    /**
     * Null fields fall back to "" or 0L, and code repeats orderId.
     */
    private fun PurchaseDto.toSubscriptionInfo(): Order =
        Order(
            productId = sku ?: "",
            source = Order.OrderSource.GooglePlay.name,
            orderId = orderId ?: "",
            expiredTimestampMillis = expiredAt ?: 0L,
            code = orderId ?: "",
        )

    companion object {
        // Tag passed to Logger when a billing query fails.
        private val TAG = GooglePurchaseRepository::class.java.simpleName
    }
}
