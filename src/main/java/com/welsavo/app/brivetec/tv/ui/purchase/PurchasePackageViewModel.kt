/*
 * Shows one package for purchase and drives its buying through two loads that run side by side:
 * the package with its products, and the user's profile. Each load sets its own ready flag, and
 * handleAllDataReady moves the scene to Idle only when both flags are set. If the profile already
 * owns the package, the profile load shows the state it was given instead. Billing callbacks from
 * PurchaseManager become scenes, and a bought purchase goes through syncPurchase and then a fresh
 * profile fetch. Rx results arrive on io threads, so every LiveData write goes through setOnMain.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.billing.offer.Item
import app.billing.offer.LegacyOffer
import app.billing.offer.ProductPackage
import app.extensions.addTo
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import app.purchase2.PurchaseRepository
import app.tracker.event.PackageClickEvent
import billing.PurchaseManager
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import error.ErrorMapper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger.AppLogger
import purchase.PurchaseState

/**
 * One package offered for purchase (opened from playback for a drama the user may not watch yet).
 * The package comes from the purchase repository; [position] picks which of its items is shown and
 * bought (the first when there is no such item), and [title] names it until the package arrives.
 *
 * Buying goes through [PurchaseManager] (Google Play billing); a bought purchase is verified with
 * the server and then the profile is fetched again: only a profile that owns the package counts
 * as purchased.
 */
class PurchasePackageViewModel(
    private val packageId: Int,
    val title: String,
    private val position: Int,
    private val purchaseManager: PurchaseManager,
    private val memberManager: MemberManager,
    private val accountRepo: AccountRepository,
    private val purchaseRepo: PurchaseRepository,
    private val errorTransformer: ErrorMapper,
    private val eventReceiver: EventReceiver
) : BaseViewModel() {

    companion object {
        private val TAG = PurchasePackageViewModel::class.java.simpleName

        /**
         * A mapped error carrying this code makes the package load show NoSuchPackage rather than
         * a generic Error.
         */
        private const val NO_SUCH_PACKAGE_ERROR_CODE = 9245
    }

    /**
     * Each fetch clears its own flag when it starts, so a retry waits for both loads again before
     * Idle.
     */
    private var isPackageAndProductsReady = false
    private var isUserProfileReady = false

    private val internalItem = MutableLiveData<Item?>()
    private val internalScene = MutableLiveData<PurchaseState>()
    /**
     * These are the products for the selected item's first offer. The list starts empty, so
     * purchase does nothing until the fetch has filled it.
     */
    private val internalAvailableProducts = MutableLiveData<List<LegacyOffer>>()

    val itemData: LiveData<Item?>
        get() = internalItem

    val scene: LiveData<PurchaseState>
        get() = internalScene

    init {
        internalAvailableProducts.value = listOf()
        internalScene.value = PurchaseState.LoadingData

        fetchAllData()
        initPurchaseManager()
    }

    /**
     * For example, items [A, B, C] with position 1 give B, and position 5 gives A. A null package
     * or an empty item list gives null.
     */
    private fun selectedItem(pkg: ProductPackage?): Item? =
        pkg?.items?.getOrNull(position) ?: pkg?.items?.firstOrNull()

    private fun fetchAllData() {
        isPackageAndProductsReady = false

        // The package comes first; the products are then fetched for the sku of the selected
        // item's first offer, and both travel on as a pair.
        purchaseRepo.fetchPackageInfo(packageId.toString())
            .subscribeOn(Schedulers.io())
            .flatMap { pkg ->
                val item = selectedItem(pkg)
                val offerId = item?.offers?.firstOrNull()?.sku.orEmpty()
                purchaseRepo.fetchInAppProducts(listOf(offerId)).map { products -> Pair(item, products) }
            }
            .subscribe({
                // The two values are set on the main thread in separate launches, while the ready
                // flag below is set at once on the subscribing thread.
                setOnMain { internalItem.value = it.first }
                setOnMain { internalAvailableProducts.value = it.second }

                isPackageAndProductsReady = true
                handleAllDataReady()
            }, { err ->
                AppLogger.error(TAG, "Fetch package or available products failed.", err)

                val errInfo = errorTransformer.map(err)
                // Only the mapped code is compared; any other failure shows its built message as
                // an Error.
                when (errInfo.code) {
                    NO_SUCH_PACKAGE_ERROR_CODE -> handleScene(PurchaseState.NoSuchPackage)
                    else -> handleScene(PurchaseState.Error(errInfo.buildMessage()))
                }
            })
            .addTo(disposables)

        // Purchased is the scene shown when the user already owns this package on first load.
        fetchUserProfile(PurchaseState.Purchased)
    }

    /**
     * When the profile owns packageId, [state] is shown and the ready flag stays false, so this
     * call never leads to Idle. Without ownership, the profile half counts as ready.
     */
    private fun fetchUserProfile(state: PurchaseState) {
        isUserProfileReady = false

        accountRepo.fetchProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({
                val ownership = it.ownerships.find { ownership -> ownership.item.pkg.id == packageId }
                if (ownership != null) {
                    handleScene(state)
                } else {
                    isUserProfileReady = true
                    handleAllDataReady()
                }
            }, { err ->
                AppLogger.error(TAG, "Fetch profile failed.", err)

                // For a logged-out user the failure is not shown. The profile half counts as
                // ready, so the package can still reach Idle, and purchase then sends the user to
                // log in.
                if (memberManager.isLoggedOut()) {
                    isUserProfileReady = true
                    handleAllDataReady()
                } else {
                    handleScene(PurchaseState.Error(errorTransformer.map(err).buildMessage()))
                }
            })
            .addTo(disposables)
    }

    private fun handleAllDataReady() {
        // Each load calls this when it finishes, and only the second one to finish gets past the
        // check.
        if (!isPackageAndProductsReady || !isUserProfileReady) return

        handleScene(PurchaseState.Idle)
    }

    private fun handleScene(scene: PurchaseState) {
        setOnMain { internalScene.value = scene }
    }

    private fun setOnMain(block: () -> Unit) {
        // LiveData values set with .value must be set on the main thread, and the Rx callbacks
        // here run on io threads.
        viewModelScope.launch(Dispatchers.Main) { block() }
    }

    private fun initPurchaseManager() {
        with(purchaseManager) {
            // A purchase only shows success after server verification and the profile check that
            // follows it.
            setOnFailure { handleScene(PurchaseState.PurchaseFailed) }
            setOnLoading { handleScene(PurchaseState.LoadingData) }
            setOnPurchased { syncPurchase(it) }
        }
    }

    private fun syncPurchase(purchase: Purchase) {
        // The request names the app's package name, the purchase's first product id, its token and
        // this package's id.
        purchaseRepo.verifyPurchase(
            "com.welsavo.app.brivetec.tv",
            purchase.products.first(),
            purchase.purchaseToken,
            packageId.toString()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val data = result.data
                // Success needs both orderId and token, and the two go into PurchaseSuccessful.
                // fetchUserProfile shows that state only if the refreshed profile owns the
                // package.
                if (data?.orderId != null && data.token != null) {
                    fetchUserProfile(PurchaseState.PurchaseSuccessful(data.orderId!!, data.token!!))
                }
            }, {
                AppLogger.error(TAG, "sync purchase failed", it)
                handleScene(PurchaseState.PurchaseFailed)
            })
            .addTo(disposables)
    }

    /**
     * A logged-out user is sent to sign in, and no billing flow starts.
     */
    fun purchase(activity: Activity, router: AppNavigator) {
        if (memberManager.isLoggedOut()) {
            router.navigateToLoginFlow(memberManager.hasProfiles())
            return
        }

        // Billing uses only the first product's details. When there are no products or no details,
        // nothing happens.
        internalAvailableProducts.value
            ?.firstOrNull()
            ?.productDetails
            ?.let {
                purchaseManager.launchBillingFlow(activity, it)
                // The click event is posted only after a billing flow has been launched.
                eventReceiver.post(PackageClickEvent(packageId.toString()))
            }
    }

    fun retry() {
        // LoadingData shows at once, and fetchAllData resets both flags and starts both loads
        // again.
        handleScene(PurchaseState.LoadingData)
        fetchAllData()
    }
}
