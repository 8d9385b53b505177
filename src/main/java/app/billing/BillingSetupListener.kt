package app.billing

import Nf.q_2
import com.android.billingclient.api.a_2
import com.android.billingclient.api.d_2
import com.welsavo.iab.google.BillingClientException

class BillingSetupListener(private val billingClient: a_2, private val emitter: q_2<a_2>) : y5.a_2 {

  override fun a(billingResult: d_2) {
    // A disposed emitter is left alone, so late callbacks emit nothing.
    if (emitter.isDisposed) return
    // Only code 0 yields the client; any other code fails with the result.
    if (billingResult.b() == 0) {
      emitter.onSuccess(billingClient)
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  override fun b() {
    if (emitter.isDisposed) return
    emitter.onError(BillingClientException(-1, "Billing service was disconnect"))
  }

}
