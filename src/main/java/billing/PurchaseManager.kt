package billing

import android.app.Activity
import app.billing.BillingRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import logging.Logger

/**
 * Runs one in-app purchase for a screen: launches Play's purchase flow for a product and reports
 * back through the callbacks the screen sets: loading when the flow starts, each purchase Play
 * reports as bought, and failure when the flow can't start.
 */
class PurchaseManager(private val billingRepository: BillingRepository) {

    private var onFailure: () -> Unit = {}
    private var onLoading: () -> Unit = {}
    private var onPurchased: (Purchase) -> Unit = {}

    /**
     * Purchases still pending payment are not reported; only bought ones are.
     */
    private val purchasesDisposable = billingRepository.purchases.subscribe({ purchases ->
        purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach { onPurchased(it) }
    }, { Logger.e(TAG, "purchase updates failed", it) })

    fun setOnFailure(callback: () -> Unit) {
        onFailure = callback
    }

    fun setOnLoading(callback: () -> Unit) {
        onLoading = callback
    }

    fun setOnPurchased(callback: (Purchase) -> Unit) {
        onPurchased = callback
    }

    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        onLoading()
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        billingRepository.launchBillingFlow(
            activity,
            params,
            { Logger.e(TAG, "launch billing flow failed", it); onFailure() },
            { if (it.responseCode != BillingClient.BillingResponseCode.OK) onFailure() }
        )
    }

    companion object {
        private val TAG = PurchaseManager::class.java.simpleName
    }
}
