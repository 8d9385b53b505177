/*
 * Declares the purchase operations: subscription status, package lookup, receipt verification,
 * local order caching and in-app product queries.
 */
package app.purchase2

import io.reactivex.rxjava3.core.Single
import app.network.ApiResponse as ApiResult
import app.billing.api.PurchaseVerification
import app.billing.offer.LegacyOffer
import app.billing.offer.OwnershipEnvelop
import app.billing.offer.ProductPackage

interface PurchaseRepository {
    fun fetchSubscriptionStatus(): Single<OwnershipEnvelop>
    /**
     * Fails when the response carried no package data.
     */
    fun fetchPackageInfo(packageId: String): Single<ProductPackage>
    fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): Single<ApiResult<PurchaseVerification>>

    /**
     * Records the order for a user. Unlike the other members it returns no Single.
     */
    fun cacheOrder(userId: String, orderId: String)
    fun fetchInAppProducts(productIds: List<String>): Single<List<LegacyOffer>>
}
