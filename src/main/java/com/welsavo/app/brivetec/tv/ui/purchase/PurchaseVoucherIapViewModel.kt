/*
 * Drives a voucher purchase screen for one package. It loads the package info and then the in-app
 * product for that package's first offer, while the user profile loads alongside it. Two readiness
 * flags decide when the screen moves to Idle, and a profile that already owns the package shows an
 * ownership scene instead. Billing callbacks send a completed purchase to the repository for
 * verification. The profile is then fetched again, so a confirmed ownership produces
 * PurchaseSuccessful. Writes from Rx callbacks are posted to the main thread through
 * viewModelScope, and every subscription is added to disposables.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import app.account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import billing.PurchaseManager
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import com.welsavo.tracker.EventReceiver
import error.ErrorMapper as ErrorTransformer
import app.extensions.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger.AppLogger
import app.partner.feature.MemberManager
import app.navigation.AppNavigator
import app.billing.offer.LegacyOffer
import app.billing.offer.ProductPackage
import app.purchase2.PurchaseRepository
import purchase.PurchaseState
import app.tracker.event.PackageClickEvent
import app.tracker.event.PackageDramaEvent
import app.tracker.event.PackageSourceEvent
import app.tracker.event.PackageSourceViewEvent
import app.tracker.event.PackageSourceEvent2 as PurchaseSuccessfulEvent

class PurchaseVoucherIapViewModel(
    private val router: AppNavigator,
    private val packageId: Int,
    private val sourceDramaId: String,
    private val purchaseManager: PurchaseManager,
    private val memberManager: MemberManager,
    private val accountRepo: AccountRepository,
    private val purchaseRepo: PurchaseRepository,
    private val errorTransformer: ErrorTransformer,
    private val eventReceiver: EventReceiver
) : BaseViewModel() {

    companion object {
        private val TAG = PurchaseVoucherIapViewModel::class.java.simpleName

        /**
         * An error code from errorTransformer that selects the NoSuchPackage scene instead of a
         * generic error message.
         */
        private const val NO_SUCH_PACKAGE_ERROR_CODE = 9245
    }

    /**
     * handleAllDataReady needs both flags to be true. Each fetch sets its own flag back to false
     * before it starts, so a retry waits for fresh results.
     */
    private var isPackageAndProductsReady = false
    private var isUserProfileReady = false

    private val internalPackage = MutableLiveData<ProductPackage>()
    private val internalScene = MutableLiveData<PurchaseState>()
    private val internalAvailableProducts = MutableLiveData<List<LegacyOffer>>()

    val packageData: LiveData<ProductPackage>
        get() = internalPackage

    val scene: LiveData<PurchaseState>
        get() = internalScene

    /**
     * The product list starts empty and the Loading scene shows before any fetch. Until products
     * arrive, purchase finds nothing to launch.
     */
    init {
        internalAvailableProducts.value = listOf()
        internalScene.value = PurchaseState.LoadingData

        fetchAllData()
        initPurchaseManager()
    }

    private fun fetchAllData() {
        // Package data and available products
        isPackageAndProductsReady = false

        // Looks up the SKU of the first offer of the first item. A missing item, offer list or SKU
        // falls back through orEmpty instead of throwing here.
        val subscription = purchaseRepo.fetchPackageInfo(packageId.toString())
            .subscribeOn(Schedulers.io())
            .flatMap {
                // In this case, we don't care about painting multiple offers, only requires single offer.
                val offerId = it.items?.firstOrNull()?.offers?.firstOrNull()?.sku.orEmpty()
                // Zip pairs the package that was already fetched with its products, so both reach
                // the success handler together. A failure in either one goes to the error branch.
                Single.zip(
                    Single.just(it),
                    purchaseRepo.fetchInAppProducts(listOf(offerId))
                ) { packageInfo, products ->
                    Pair(packageInfo, products)
                }
            }
            .subscribe({
                handlePackage(it.first)
                handelAvailableProducts(it.second)

                isPackageAndProductsReady = true
                handleAllDataReady()
            }, { err ->
                AppLogger.error(TAG, "Fetch package or available products occur exception.", err)

                val errInfo = errorTransformer.map(err)
                // The mapped code picks the scene. The known package code shows NoSuchPackage, and
                // any other code shows Error with the built message.
                when (errInfo.code) {
                    NO_SUCH_PACKAGE_ERROR_CODE -> handleScene(PurchaseState.NoSuchPackage)
                    else -> handleScene(PurchaseState.Error(errInfo.buildMessage()))
                }
            })
        subscription.addTo(disposables)

        // User profile data
        fetchUserProfile(PurchaseState.Purchased)
    }

    /**
     * The state argument is the scene to show when the profile already owns packageId. The first
     * load passes Purchased, and verification passes PurchaseSuccessful. On that path
     * isUserProfileReady stays false. When package data arrives later, handleAllDataReady returns
     * early and cannot replace the scene with Idle.
     */
    private fun fetchUserProfile(state: PurchaseState) {
        isUserProfileReady = false

        val subscription = accountRepo.fetchProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({
                val ownership = it.ownerships.find { ownership -> ownership.item.pkg.id == packageId }

                // An owned package shows the given scene, otherwise wait for the package data.
                if (ownership != null) {
                    handleScene(state)
                } else {
                    isUserProfileReady = true
                    handleAllDataReady()
                }
            }, { err ->
                AppLogger.error(TAG, "Fetch profile occur exception.", err)

                // A failed profile fetch while logged out still counts as ready. The screen can
                // reach Idle, and purchase then sends the user to login.
                if (memberManager.isLoggedOut()) {
                    isUserProfileReady = true
                    handleAllDataReady()
                } else {
                    handleScene(PurchaseState.NoSuchPackage)

                    val errInfo = errorTransformer.map(err)
                    handleScene(PurchaseState.Error(errInfo.buildMessage()))
                }
            })
        subscription.addTo(disposables)
    }

    /**
     * Posted to the main thread because this runs inside an io-scheduler callback.
     */
    private fun handelAvailableProducts(products: List<LegacyOffer>) {
        viewModelScope.launch(Dispatchers.Main) { internalAvailableProducts.value = products }
    }

    /**
     * Example: the profile finishes first with no ownership, so this call returns because the
     * package flag is still false. The later package success calls it again and posts Idle.
     */
    private fun handleAllDataReady() {
        if (!isPackageAndProductsReady || !isUserProfileReady) return

        handleScene(PurchaseState.Idle)
    }

    private fun handlePackage(pkg: ProductPackage) {
        viewModelScope.launch(Dispatchers.Main) { internalPackage.value = pkg }
    }

    private fun handleScene(scene: PurchaseState) {
        viewModelScope.launch(Dispatchers.Main) { internalScene.value = scene }
    }

    /**
     * Registers the billing callbacks. Failures and loading map straight to scenes, and a
     * completed purchase goes to verification.
     */
    private fun initPurchaseManager() {
        with(purchaseManager) {

            setOnFailure { handleScene(PurchaseState.PurchaseFailed) }

            setOnLoading { handleScene(PurchaseState.LoadingData) }

            setOnPurchased {
                syncPurchase(it)
            }
        }
    }

    /**
     * Sends the app package name, the first product id, the purchase token and packageId for
     * verification. If the result data, orderId or token is null, no scene is posted. Otherwise
     * the profile refetch decides whether PurchaseSuccessful shows.
     */
    private fun syncPurchase(purchase: Purchase) {
        val subscription = purchaseRepo.verifyPurchase(
            "com.welsavo.app.brivetec.tv",
            purchase.products.first(),
            purchase.purchaseToken,
            packageId.toString()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->

                result.data?.let {
                    if (it.orderId != null && it.token != null) {
                        fetchUserProfile(
                            PurchaseState.PurchaseSuccessful(
                                result.data!!.orderId!!,
                                result.data!!.token!!
                            )
                        )
                    }
                }

            }, {
                AppLogger.error(TAG, "sync purchase failed", it)
                handleScene(PurchaseState.PurchaseFailed)
            })

        subscription.addTo(disposables)
    }

    /**
     * Uses only packageId, unlike the public trace methods below.
     */
    private fun traceVoucherPlanClick() = eventReceiver.post(PackageClickEvent(packageId.toString()))

    /**
     * A logged-out user goes to the login flow, with a flag saying whether profiles exist.
     * Otherwise billing launches for the first available product. The click is traced only when
     * productDetails is present, so an empty list does nothing.
     */
    fun purchase(activity: PurchaseVoucherIapActivity) {
        if (memberManager.isLoggedOut()) {
            router.navigateToLoginFlow(memberManager.hasProfiles())
            return
        }

        internalAvailableProducts.value
            ?.firstOrNull()
            ?.productDetails
            ?.let {
                purchaseManager.launchBillingFlow(activity, it)
                traceVoucherPlanClick()
            }
    }

    /**
     * Shows Loading first, then repeats both fetches, and each fetch resets its readiness flag.
     */
    fun retry() {
        handleScene(PurchaseState.LoadingData)
        fetchAllData()
    }

    fun showFaq() {
        router.showHomeScreen()
    }

    fun showPrivacyPolicy() {
        router.showPolicy(PolicyType.PrivacyPolicy)
    }

    fun showVoucherTerms() {
        router.showPolicy(PolicyType.TermsOfService)
    }

    /**
     * Each public trace method posts one event keyed by packageId and sourceDramaId and leaves the
     * scene unchanged.
     */
    fun tracePageView() = eventReceiver.post(PackageSourceEvent(packageId.toString(), sourceDramaId))

    fun tracePurchaseFailed() = eventReceiver.post(PackageDramaEvent(packageId.toString(), sourceDramaId))

    fun tracePurchaseSuccessful() = eventReceiver.post(PurchaseSuccessfulEvent(packageId.toString(), sourceDramaId))

    fun tracePurchased() = eventReceiver.post(PackageSourceViewEvent(packageId.toString(), sourceDramaId))
}
