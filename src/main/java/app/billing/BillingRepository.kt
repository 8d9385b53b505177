/*
 * Wraps a billing client in RxJava Singles. Each operation first gets a connected client from
 * getClientObservable. That method emits the client at once when it is ready; otherwise it starts
 * a connection whose outcome BillingSetupListener reports. Product queries and consumption turn
 * the client's async callbacks into Singles, which fail with BillingClientException when the
 * response code is not 0 (OK). Purchase updates arrive separately through the listener given to
 * the client and are pushed to the purchases relay.
 */
package app.billing

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.core.SingleSource
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.welsavo.iab.google.BillingClientException
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.ConsumeParams
import playbilling.StandInBillingClient

class BillingRepository(context: Context) {

  /**
   * A relay never terminates and reaches only current subscribers, so purchase lists sent before
   * someone subscribes are not replayed.
   */
  private val purchasesSubject: PublishRelay<List<Purchase>> = PublishRelay.create()

  /**
   * Only a response code of 0 publishes. Other codes are dropped silently, and a null purchase
   * list becomes an empty one.
   */
  private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
    if (billingResult.responseCode == 0) {
      purchasesSubject.accept(purchases ?: listOf())
    }
  }

  @Volatile
  private lateinit var billingClientStateListener: BillingSetupListener

  /**
   * Single.create runs this once per subscriber, so each subscription to getClientObservable
   * checks readiness again and may start a new connection.
   */
  private val clientSource: SingleOnSubscribe<BillingClient> = SingleOnSubscribe<BillingClient> { emitter ->
    connectClient(emitter)
  }

  // Google Play can't be reached here: the stand-in client (stubs/playbilling) answers unpaid.
  private val billingClient: BillingClient = StandInBillingClient(purchasesUpdatedListener)

  val purchases: PublishRelay<List<Purchase>>
    get() = purchasesSubject

  /**
   * The map sits after observeOn, so the launch call runs on the main thread.
   */
  fun startBillingFlow(activity: Activity, billingFlowParams: BillingFlowParams): Single<BillingResult> {
    return getClientObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { client ->
          launchWithClient(activity, billingFlowParams, client)
        }
  }

  private fun launchWithClient(
    activity: Activity,
    billingFlowParams: BillingFlowParams,
    client: BillingClient
  ): BillingResult {
    return client.launchBillingFlow(activity, billingFlowParams)
  }

  /**
   * Callback form of startBillingFlow: it returns nothing, and results reach only the two lambdas.
   */
  fun launchBillingFlow(
    activity: Activity,
    billingFlowParams: BillingFlowParams,
    error: (Throwable) -> Unit,
    success: (BillingResult) -> Unit
  ) {
    startBillingFlow(activity, billingFlowParams).subscribe({ success(it) }, { error(it) })
  }

  /**
   * Builds one product entry per id, all with the same skuType, so ["a","b"] gives two entries.
   * Any builder exception comes back as a failed Single rather than being thrown.
   */
  fun queryProducts(skuType: String, skuList: List<String>): Single<List<ProductDetails>> {
    try {
      val productList = skuList.mapTo(ArrayList(skuList.size)) { productId ->
        QueryProductDetailsParams.Product
            .newBuilder()
            .setProductId(productId)
            .setProductType(skuType)
            .build()
      }
      val params = QueryProductDetailsParams
          .newBuilder()
          .setProductList(productList)
          .build()
      return queryProductDetails(params)
    } catch (t: Throwable) {
      return Single.error(t)
    }
  }

  fun queryProductDetails(params: QueryProductDetailsParams): Single<List<ProductDetails>> {
    // Drops the BillingResult and keeps only the product list.
    return queryProductDetailsWithResult(params)
        .map { it.second }
  }

  fun queryProductDetailsWithResult(params: QueryProductDetailsParams): Single<Pair<BillingResult, List<ProductDetails>>> {
    // subscribeOn puts the connection and query start on the io scheduler, and observeOn delivers
    // the result on the main thread.
    return getClientObservable()
        .flatMap { client -> queryProductDetailsForClient(params, client) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

  private fun queryProductDetailsForClient(params: QueryProductDetailsParams, client: BillingClient): SingleSource<Pair<BillingResult, List<ProductDetails>>> {
    return Single.create { emitter ->
      client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
        emitProductDetails(emitter, billingResult, productDetailsList)
      }
    }
  }

  private fun emitProductDetails(
    emitter: SingleEmitter<Pair<BillingResult, List<ProductDetails>>>,
    billingResult: BillingResult,
    productDetailsList: MutableList<ProductDetails>
  ) {
    // The async callback can arrive after the subscriber has disposed, so emitting stops here.
    if (emitter.isDisposed) {
      return
    }
    if (billingResult.responseCode == 0) {
      emitter.onSuccess(
          Pair(billingResult, productDetailsList)
      )
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  private fun connectClient(emitter: SingleEmitter<BillingClient>) {
    // A ready client is emitted synchronously; otherwise the Single completes only when the setup
    // listener reports.
    if (billingClient.isReady) {
      emitter.onSuccess(billingClient)
    } else {
      // The listener is created once and reused for later connection attempts
      if (!::billingClientStateListener.isInitialized) {
        billingClientStateListener = BillingSetupListener(
            billingClient,
            emitter
        )
      }
      billingClient.startConnection(billingClientStateListener)
    }
  }

  /**
   * As in queryProducts, builder failures become an error Single. On success the Single emits the
   * consumed token.
   */
  fun consumePurchase(purchaseToken: String): Single<String> {
    try {
      val params = ConsumeParams
          .newBuilder()
          .setPurchaseToken(purchaseToken)
          .build()
      return consumeWithParams(params)
    } catch (t: Throwable) {
      return Single.error(t)
    }
  }

  fun consumeWithParams(params: ConsumeParams): Single<String> {
    return consumeWithResult(params)
        .map { it.second }
  }

  fun consumeWithResult(params: ConsumeParams): Single<Pair<BillingResult, String>> {
    return getClientObservable()
        .flatMap { client -> consumeWithClient(params, client) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

  private fun consumeWithClient(params: ConsumeParams, client: BillingClient): SingleSource<Pair<BillingResult, String>> {
    return Single.create { emitter ->
      consumePurchaseAsync(client, params, emitter)
    }
  }

  private fun consumePurchaseAsync(client: BillingClient, params: ConsumeParams, emitter: SingleEmitter<Pair<BillingResult, String>>) {
    client.consumeAsync(params) { billingResult, purchaseToken ->
      emitConsumeResult(emitter, billingResult, purchaseToken)
    }
  }

  private fun emitConsumeResult(
    emitter: SingleEmitter<Pair<BillingResult, String>>,
    billingResult: BillingResult,
    purchaseToken: String
  ) {
    // Same disposed guard as emitProductDetails.
    if (emitter.isDisposed) {
      return
    }
    if (billingResult.responseCode == 0) {
      emitter.onSuccess(Pair(billingResult, purchaseToken))
    } else {
      emitter.onError(BillingClientException(billingResult))
    }
  }

  private fun getClientObservable(): Single<BillingClient> {
    return Single.create(clientSource)
  }
}
