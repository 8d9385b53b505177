/*
 * Reports one connection attempt to the Single waiting for a client. Setup with code 0 emits the
 * client, and any other code or a disconnect emits a BillingClientException.
 */
package app.billing

import io.reactivex.rxjava3.core.SingleEmitter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.welsavo.iab.google.BillingClientException
import com.android.billingclient.api.BillingClientStateListener

class BillingSetupListener(private val billingClient: BillingClient, private val emitter: SingleEmitter<BillingClient>) : BillingClientStateListener {

  override fun onBillingSetupFinished(billingResult: BillingResult) {
    // Callbacks after disposal are ignored.
    if (emitter.isDisposed) return
    if (billingResult.responseCode == 0) {
      emitter.onSuccess(billingClient)
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  override fun onBillingServiceDisconnected() {
    if (emitter.isDisposed) return
    emitter.onError(BillingClientException(-1, "Billing service was disconnect"))
  }

}
