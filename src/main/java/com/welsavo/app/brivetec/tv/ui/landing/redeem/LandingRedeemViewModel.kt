/*
 * Drives the redeem landing with a small state machine that decides whether the user must log in
 * before a promotion code is shown. The fragment calls screenResume on every resume and
 * redeemClick from the primary button; the state field carries progress between those calls,
 * including across the trip to the login flow. Results reach the fragment through two LiveData
 * fields, one holding the display info and one carrying short-lived scene events.
 */
package com.welsavo.app.brivetec.tv.ui.landing.redeem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.landing2.LandingRepository
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import app.promo.Info as PromoInfo
import app.promo.PromoState
import app.config2.PageSource
import app.landing.model.LandingInfo
import app.tracker.event.ButtonPressEvent
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.landing.LandingViewModel
import com.welsavo.tracker.EventReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.ResourceProvider

class LandingRedeemViewModel(
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    landingRepo: LandingRepository
) : LandingViewModel(landingRepo) {
    private val TAG = LandingRedeemViewModel::class.java.simpleName

    //region State
    private sealed class RedeemState {
        object Initial : RedeemState()
        object LoginRequired : RedeemState()
        object Ready : RedeemState()
        object Redeeming : RedeemState()
        object Finished : RedeemState()
    }

    private var state: RedeemState = RedeemState.Initial
    //endregion


    private val internalInfo = MutableLiveData<PromoInfo>()
    val infoLiveData: MutableLiveData<PromoInfo>
        get() = internalInfo

    private val internalSceneEvent = MutableLiveData<PromoState>()
    val sceneEventLiveData: MutableLiveData<PromoState>
        get() = internalSceneEvent

    /**
     * Example: a logged-out user clicks redeem, so state becomes Redeeming; back from login as a
     * non-VIP member, the next resume sees a persisted profile, sets Finished and shows the code.
     * Ready and LoginRequired are left unchanged here.
     */
    private fun checkState() {
        if (state == RedeemState.Finished) return

        val memberInfo = memberManager.getProfile()

        if (state == RedeemState.Initial) {
            state = if (memberInfo.isPersisted()) {
                RedeemState.Ready
            } else {
                RedeemState.LoginRequired
            }
        } else if (state == RedeemState.Redeeming) {
            when {
                // Still no persisted profile, so login was not completed and the landing closes.
                !memberInfo.isPersisted() -> {
                    state = RedeemState.Finished
                    handleSceneEventChange(PromoState.Hidden)
                }
                !memberInfo.isVip -> {
                    state = RedeemState.Finished
                    doRedeem()
                }
                else -> {
                    state = RedeemState.Finished
                    handleSceneEventChange(PromoState.Failed)
                }
            }
        }
    }

    /**
     * Both callers set Finished first, so a later click or resume cannot open the redeem code
     * again.
     */
    private fun doRedeem() {
        val code = landingInfo.imageInfo.promotionCode
        router.showRedeemCode(code, PageSource.LANDING_PAGE.sourceName)
        handleSceneEventChange(PromoState.Hidden)
    }

    private fun handleInfoChange(c: PromoInfo) {
        viewModelScope.launch(Dispatchers.Main) {
            internalInfo.value = c
        }
    }

    private fun handleSceneEventChange(c: PromoState) {
        // Each event is followed at once by Loading, which the fragment ignores, so a new observer
        // receives Loading instead of the old event. Both assignments run in one main-thread
        // coroutine, so active observers see the event before it is replaced.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = c
            internalSceneEvent.value = PromoState.Loading
        }
    }

    fun alreadyVipPositiveClick(): Boolean {
        handleSceneEventChange(PromoState.Hidden)
        return false
    }

    fun ignoreClick() {
        ignore()
        handleSceneEventChange(PromoState.Hidden)
    }

    /**
     * The description field gets a fixed tip string from resources, while the action button text
     * comes from data.description.
     */
    override fun onScreenCreate(data: LandingInfo) {
        handleInfoChange(PromoInfo(
            trialDays = data.imageInfo.trialDays,
            title = data.title,
            imageUrl = data.imageUrl,
            actionText = data.description,
            description = resourceProvider.getString(R.string.landing_redeem_tip)
        ))
    }

    fun redeemClick() {
        // No press event is sent while infoLiveData is still empty.
        internalInfo.value?.let {
            eventReceiver.post(ButtonPressEvent(it.actionText))
        }
        // Clicks in Initial, Redeeming or Finished change nothing beyond the press event.
        if (state == RedeemState.LoginRequired) {
            state = RedeemState.Redeeming
            router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.LANDING_PAGE.sourceName)
            // Shown makes the fragment hide its view while the login flow is on top.
            handleSceneEventChange(PromoState.Shown)
        } else if (state == RedeemState.Ready) {
            state = RedeemState.Finished
            doRedeem()
        }
    }

    fun screenResume() {
        checkState()
    }

    fun skipClick() {
        handleSceneEventChange(PromoState.Hidden)
    }
}
