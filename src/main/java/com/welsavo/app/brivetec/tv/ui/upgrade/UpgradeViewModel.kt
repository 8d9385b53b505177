/*
 * Drives the upgrade screen's banner and routes its button clicks for logged-out, non-VIP and VIP
 * members. On creation it shows a default notice, subscribes to profile changes and loads static
 * data, which is narrowed to the partner features that have shortcut intents and the "purchase"
 * action. Each profile emission, and each successful partner load, runs checkSceneState, which
 * picks a Banner and sets it on the LiveData the screen observes, through the main dispatcher. The
 * click handlers read the same partnerFeatures list, so their routing depends on whether the
 * partner load has finished. Every Rx subscription is added to the inherited disposables.
 */
package com.welsavo.app.brivetec.tv.ui.upgrade

import com.welsavo.app.brivetec.tv.R
import app.account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import banner.Banner
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.tracker.EventReceiver
import app.staticdata.StaticDataApi as ApiConfigProvider
import app.tracker.event.ButtonClickEvent2
import app.tracker.event.PlaceholderTrackEvent
import app.extensions.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import app.navigation.AppNavigator
import app.config2.PageSource
import syvanex.SyvaNexResolver
import app.member.model.MemberInfo
import resource.ResourceProvider

class UpgradeViewModel(
    private val accountRepo: AccountRepository,
    private val partnerRepo: ApiConfigProvider,
    private val deviceDetector: SyvaNexResolver,
    private val router: AppNavigator,
    private val memberManager: MemberManager,
    private val eventReceiver: EventReceiver,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    private val TAG = UpgradeViewModel::class.java.simpleName
    private val internalSceneState = MutableLiveData<Banner>()
    /**
     * Replaced as a whole by fetchPartner, and empty until static data arrives or after the load
     * fails; while empty, clicks and non-VIP banners take the no-partner paths. Only the first
     * element is ever read.
     */
    private var partnerFeatures: List<PartnerFeature>

    val sceneStateLiveData: LiveData<Banner>
        get() = internalSceneState

    init {
        // Set synchronously so the screen has a banner before any async result; it matches the
        // no-partner notice that checkSceneState builds.
        internalSceneState.value = Banner.Notice(
            resourceProvider.getString(R.string.dialog_partner_not_active_title),
            resourceProvider.getString(R.string.dialog_partner_not_active_placeholder_default)
        )
        // Must be assigned before registerUserObservable, because a profile emission runs
        // checkSceneState, which reads this list.
        partnerFeatures = emptyList()

        registerUserObservable()
        fetchPartner()
    }

    /**
     * The fetch's success result is discarded here and failures are only logged; the placeholder
     * event is posted on every call, logged in or not.
     */
    fun pageVisible() {
        if (memberManager.isMemberLoggedIn()) {
            fetchProfile()
        }

        eventReceiver.post(PlaceholderTrackEvent())
    }

    /**
     * Example: with no partner feature, a logged-in member opens the VIP purchase, and a
     * logged-out one goes to login with the UPGRADE_PAGE_PURCHASE source. With a feature whose
     * loginRequired is false, the partner is shown whether or not anyone is logged in.
     */
    fun purchaseButtonClick() {
        if (partnerFeatures.isEmpty()) {
            if (memberManager.isMemberLoggedIn()) {
                router.showPurchaseVip()
            } else {
                router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.UPGRADE_PAGE_PURCHASE.sourceName)
            }
        } else {
            val feature = partnerFeatures[0]
            if (feature.loginRequired) {
                if (memberManager.isMemberLoggedIn()) {
                    router.showPartner(feature, BIND_YOUR_ACCOUNT_REQUEST_CODE)
                } else {
                    router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.UPGRADE_PAGE_PURCHASE.sourceName)
                }
            } else {
                router.showPartner(feature, BIND_YOUR_ACCOUNT_REQUEST_CODE)
            }
        }
    }

    fun redeemCodeButtonClick() {
        if (memberManager.isMemberLoggedIn()) {
            router.showRedeemCode()
        } else {
            router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.UPGRADE_PAGE_REDEEM.sourceName)
        }
    }

    /**
     * Does nothing if no feature is loaded, or if the "bind_purchased" intent holder or its intent
     * is null; it uses the same request code as showPartner.
     */
    fun bindAccountButtonClick() {
        if (partnerFeatures.isNotEmpty()) {
            val intentHolder = partnerFeatures[0].getIntent("bind_purchased")
            intentHolder?.intent?.apply {
                router.showOtherActivity(this, BIND_YOUR_ACCOUNT_REQUEST_CODE)
            }
        }
    }

    fun traceBindAccountButtonClickEvent(buttonText: String) {
        eventReceiver.post(ButtonClickEvent2(buttonText))
    }

    /**
     * Synchronized because both the profile subscription and the partner subscription call it, so
     * their evaluations cannot interleave.
     */
    @Synchronized
    private fun checkSceneState(member: MemberInfo) {
        // VIP example: providers [topmso] gives "bind now" with the button enabled; [topmso,
        // another] gives "already bound" with it disabled. A VIP without topmso gets the
        // named-member banner.
        if (member.isVip) {
            member.identityProviders
                .forEach {
                    if (it.provider == "topmso") {
                        val buttonText: String
                        val enable: Boolean

                        // Has more than one identity.
                        if (member.identityProviders.size >= 2) {
                            buttonText = resourceProvider.getString(R.string.upgrade_page_btn_already_bound)
                            enable = false
                        } else { // Has only one identity.
                            buttonText = resourceProvider.getString(R.string.upgrade_page_btn_bind_now)
                            enable = true
                        }

                        handleSceneStateChange(
                            Banner.Content(
                                description = resourceProvider.getString(R.string.upgrade_page_label_vip),
                                isHaTvVip = true,
                                buttonText = buttonText,
                                buttonEnabled = enable
                            )
                        )
                        // Returns from the inline forEach out of checkSceneState itself, so the
                        // generic VIP banner below is skipped.
                        return
                    }
                }
            handleSceneStateChange(
                Banner.Content(
                    name = resourceProvider.getString(R.string.upgrade_page_label_vip_member, member.name),
                    isHaTvVip = false
                )
            )
        } else {
            // Non-VIP members see the not-active notice until a partner feature is loaded, then
            // the bind-account prompt.
            if (partnerFeatures.isEmpty()) {
                handleSceneStateChange(
                    Banner.Notice(
                        title = resourceProvider.getString(R.string.dialog_partner_not_active_title),
                        buttonText = resourceProvider.getString(R.string.dialog_partner_not_active_placeholder_default)
                    )
                )
            } else {
                handleSceneStateChange(
                    Banner.Prompt(
                        title = resourceProvider.getString(R.string.body_big_bind_account_title),
                        buttonText = resourceProvider.getString(R.string.body_small_bind_account_content)
                    )
                )
            }
        }
    }

    private fun fetchProfile() {
        accountRepo.fetchProfile()
                .subscribe(
                        {
                        },
                        {
                            Logger.appLogger.error(TAG, "Fetch profile occur exception.")
                        }
                )
                .addTo(disposables)
    }

    private fun fetchPartner() {
        partnerRepo.getStaticData()
            .subscribe(
                { response ->
                    partnerFeatures = deviceDetector.resolveFeatures(response)
                        .filter(PartnerFeature::hasShortcutIntents)
                        .filter { it.action == EXCHANGE_VIP_ACTION }
                    // Re-evaluates with the current profile, because the filtered list can change
                    // the non-VIP banner. The error path below does not re-evaluate, so the
                    // current banner stays.
                    checkSceneState(memberManager.profile)
                },
                {
                    partnerFeatures = emptyList()
                    Logger.appLogger.error(TAG, "Fetch feature access control list occur exception.", it)
                }
            )
            .addTo(disposables)
    }

    private fun handleSceneStateChange(c: Banner) {
        // LiveData's value setter must run on the main thread, and the Rx callbacks that reach
        // here are not guaranteed to be on it.
        viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = c }
    }

    private fun registerUserObservable() {
        memberManager.profileFlowable
            .subscribe({
                checkSceneState(it)
            }, {
                Logger.appLogger.error(TAG, "Register user observable occur exception.", it)
            })
            .addTo(disposables)
    }

    companion object {
        /**
         * Matched against PartnerFeature.action in fetchPartner.
         */
        private const val EXCHANGE_VIP_ACTION = "purchase"
        private const val BIND_YOUR_ACCOUNT_REQUEST_CODE = 5488
    }
}
