// Stand-in for Google Play's billing service (com.android.billingclient:billing's BillingClient),
// which can't be reached under a JVM. It connects at once and answers unpaid: no products, no
// purchases, and a purchase flow the user cancels. Only a test's own call to answerProducts or
// answerPurchases makes it answer otherwise.
package playbilling

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class StandInBillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) : BillingClient() {

    private var connected = false

    override fun getConnectionState(): Int = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun isReady(): Boolean = connected

    /**
     * Reports OK at once, before returning, and marks itself connected; Play's client binds to its
     * service and reports setup later, on the main thread.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    /**
     * Every feature answers FEATURE_NOT_SUPPORTED here, where Play's client answers OK for the
     * features the store supports.
     */
    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    /**
     * Ignores params and the connection state: every product set by answerProducts comes back,
     * whatever ids were asked. Play's client answers only the asked products, and
     * SERVICE_DISCONNECTED before setup.
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), products.toMutableList())
    }

    /**
     * The params are not read, so queries for subscriptions and for in-app products get the same
     * purchases.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases.toMutableList())
    }

    @Deprecated("Deprecated in Play billing")
    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases.toMutableList())
    }

    /**
     * Unpaid: the user cancels. With purchases set by a test, they are delivered as bought.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Shows nothing and calls the listener before returning, where Play opens its purchase
        // screen and reports the outcome later.
        val answer = purchases
        if (answer.isEmpty()) {
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            return result(BillingResponseCode.OK)
        }
        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), answer.toMutableList())
        return result(BillingResponseCode.OK)
    }

    /**
     * Answers OK for any token, owned or not, where Play refuses to consume an item the user does
     * not own.
     */
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), mutableListOf())
    }

    @Deprecated("Deprecated in Play billing")
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), mutableListOf())
    }

    @Deprecated("Deprecated in Play billing")
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), mutableListOf())
    }

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
        listener.onBillingConfigResponse(result(BillingResponseCode.BILLING_UNAVAILABLE), null)
    }

    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) {
        listener.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) {
        listener.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) {
        listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    }

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) {
        listener.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    }

    override fun showAlternativeBillingOnlyInformationDialog(
        activity: Activity,
        listener: AlternativeBillingOnlyInformationDialogListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showExternalOfferInformationDialog(
        activity: Activity,
        listener: ExternalOfferInformationDialogListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showInAppMessages(
        activity: Activity,
        params: InAppMessageParams,
        listener: InAppMessageResponseListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    private fun result(code: Int): BillingResult =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage("stand-in billing").build()

    companion object {
        @Volatile
        private var products: List<ProductDetails> = emptyList()

        @Volatile
        private var purchases: List<Purchase> = emptyList()

        /** For tests only: the products the store offers (none unless set). */
        fun answerProducts(products: List<ProductDetails>) {
            this.products = products
        }

        /** For tests only: a one-time product as the store lists it (Play builds ProductDetails from its JSON). */
        fun product(productId: String, name: String, formattedPrice: String, priceAmountMicros: Long): ProductDetails =
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
                .newInstance(org.json.JSONObject().put("productId", productId).put("type", "inapp").put("name", name)
                    .put("title", name).put("oneTimePurchaseOfferDetails", org.json.JSONObject().put("formattedPrice", formattedPrice)
                        .put("priceAmountMicros", priceAmountMicros).put("priceCurrencyCode", "TWD")).toString())

        /** For tests only: what the user owns and buys (nothing unless set). */
        fun answerPurchases(purchases: List<Purchase>) {
            this.purchases = purchases
        }
    }
}
