package app.purchase2

import Nf.p_2
import app.api.model.ApiResult
import app.api.model.PurchaseVerification
import app.billing.offer.LegacyOffer
import app.billing.offer.OwnershipEnvelop
import app.billing.offer.ProductPackage

interface PurchaseRepository {
    fun fetchSubscriptionStatus(): p_2<OwnershipEnvelop>
    /**
     * Null means the response carried no package data.
     */
    fun fetchPackageInfo(packageId: String): p_2<ProductPackage?>
    fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): p_2<ApiResult<PurchaseVerification>>

    /**
     * Keeps the order id that later subscription status checks compare against.
     */
    fun cacheOrder(userId: String, orderId: String)
    fun fetchInAppProducts(productIds: List<String>): p_2<List<LegacyOffer>>
}
