package app.billing

import Nf.p_2
import Nf.q_2
import Nf.s_2
import Nf.t_2
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.d_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.g_2
import com.welsavo.iab.google.BillingClientException
import wf.b_2

class BillingRepository(context: Context) {

  private val purchasesSubject: b_2<List<Purchase>> = b_2.r0()

  /**
   * Updates with a non-zero code are dropped; a null purchase list is published as empty.
   */
  private val purchasesUpdatedListener = y5.f_2 { billingResult, purchases ->
    if (billingResult.b() == 0) {
      purchasesSubject.accept(purchases ?: listOf())
    }
  }

  @Volatile
  private lateinit var billingClientStateListener: BillingSetupListener

  private val clientSource: s_2<a_2> = s_2<a_2> { emitter ->
    connectClient(emitter)
  }

  private val billingClient = a_2.d(context.applicationContext)
      .d(purchasesUpdatedListener)
      .b()
      .a()

  val purchases: b_2<List<Purchase>>
    get() = purchasesSubject

  /**
   * Emits only the launch result; purchase lists reach purchases solely through
   * purchasesUpdatedListener.
   */
  fun startBillingFlow(activity: Activity, billingFlowParams: c_2): p_2<d_2> {
    return getClientObservable()
        .E(ig.a_2.c())
        .t(Pf.a_2.a())
        .s { client ->
          launchWithClient(activity, billingFlowParams, client)
        }
  }

  private fun launchWithClient(
    activity: Activity,
    billingFlowParams: c_2,
    client: a_2
  ): d_2 {
    return client.c(activity, billingFlowParams)
  }

  fun launchBillingFlow(
    activity: Activity,
    billingFlowParams: c_2,
    error: (Throwable) -> Unit,
    success: (d_2) -> Unit
  ) {
    // The subscription is not kept, so the caller cannot dispose it.
    startBillingFlow(activity, billingFlowParams).C({ success(it) }, { error(it) })
  }

  /**
   * Failures while building params come back as an error source instead of being thrown.
   */
  fun queryProducts(skuType: String, skuList: List<String>): p_2<List<f_2>> {
    try {
      val productList = skuList.mapTo(ArrayList(skuList.size)) { productId ->
        g_2.b_2
            .a()
            .b(productId)
            .c(skuType)
            .a()
      }
      val params = g_2
          .a()
          .b(productList)
          .a()
      return queryProductDetails(params)
    } catch (t: Throwable) {
      return p_2.m(t)
    }
  }

  /**
   * Discards the result and keeps only the product list.
   */
  fun queryProductDetails(params: g_2): p_2<List<f_2>> {
    return queryProductDetailsWithResult(params)
        .s { it.second }
  }

  /**
   * A success here always carries a code-0 result, since other codes become errors.
   */
  fun queryProductDetailsWithResult(params: g_2): p_2<Pair<d_2, List<f_2>>> {
    return getClientObservable()
        .p { client -> queryProductDetailsForClient(params, client) }
        .E(ig.a_2.c())
        .t(Pf.a_2.a())
  }

  private fun queryProductDetailsForClient(params: g_2, client: a_2): t_2<Pair<d_2, List<f_2>>> {
    return p_2.f { emitter ->
      client.e(params) { billingResult, productDetailsList ->
        emitProductDetails(emitter, billingResult, productDetailsList)
      }
    }
  }

  private fun emitProductDetails(
    emitter: q_2<Pair<d_2, List<f_2>>>,
    billingResult: d_2,
    productDetailsList: MutableList<f_2>
  ) {
    // Callbacks arriving after disposal are ignored.
    if (emitter.isDisposed) {
      return
    }
    if (billingResult.b() == 0) {
      emitter.onSuccess(
          Pair(billingResult, productDetailsList)
      )
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  private fun connectClient(emitter: q_2<a_2>) {
    // An already-ready client is emitted at once without reconnecting.
    if (billingClient.b()) {
      emitter.onSuccess(billingClient)
    } else {
      // The listener is created once and reused for later connection attempts
      if (!::billingClientStateListener.isInitialized) {
        billingClientStateListener = BillingSetupListener(
            billingClient,
            emitter
        )
      }
      // The outcome arrives later through BillingSetupListener, not from this call.
      billingClient.f(billingClientStateListener)
    }
  }

  /**
   * As in queryProducts, build errors are returned, not thrown.
   */
  fun consumePurchase(purchaseToken: String): p_2<String> {
    try {
      val params = y5.b_2
          .b()
          .b(purchaseToken)
          .a()
      return consumeWithParams(params)
    } catch (t: Throwable) {
      return p_2.m(t)
    }
  }

  fun consumeWithParams(params: y5.b_2): p_2<String> {
    return consumeWithResult(params)
        .s { it.second }
  }

  fun consumeWithResult(params: y5.b_2): p_2<Pair<d_2, String>> {
    return getClientObservable()
        .p { client -> consumeWithClient(params, client) }
        .E(ig.a_2.c())
        .t(Pf.a_2.a())
  }

  private fun consumeWithClient(params: y5.b_2, client: a_2): t_2<Pair<d_2, String>> {
    return p_2.f { emitter ->
      consumePurchaseAsync(client, params, emitter)
    }
  }

  private fun consumePurchaseAsync(client: a_2, params: y5.b_2, emitter: q_2<Pair<d_2, String>>) {
    client.a(params) { billingResult, purchaseToken ->
      emitConsumeResult(emitter, billingResult, purchaseToken)
    }
  }

  private fun emitConsumeResult(
    emitter: q_2<Pair<d_2, String>>,
    billingResult: d_2,
    purchaseToken: String
  ) {
    // As with product queries, late callbacks after disposal are dropped.
    if (emitter.isDisposed) {
      return
    }
    if (billingResult.b() == 0) {
      emitter.onSuccess(Pair(billingResult, purchaseToken))
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  /**
   * Each use goes through clientSource and connectClient, so readiness is checked again every
   * time.
   */
  private fun getClientObservable(): p_2<a_2> {
    return p_2.f(clientSource)
  }
}
