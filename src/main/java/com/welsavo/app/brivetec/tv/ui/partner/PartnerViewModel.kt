/*
 * Holds the partner feature for PartnerActivity and turns member profile updates into a close
 * signal. On construction it posts the feature to partnerFeatureLiveData and subscribes to
 * memberManager.profileFlowable, where any profile with isVip emits Confirm on sceneEventLiveData.
 * actionClick starts a shortcut's intent through the router under request code 5489, the code
 * PartnerActivity checks in onActivityResult.
 */
package com.welsavo.app.brivetec.tv.ui.partner

import app.member.model.MemberInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.partner.SyvaNex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import app.navigation.AppNavigator
import app.extensions.addTo
import uistate.DialogAction

/**
 * View model for [PartnerActivity].
 */
class PartnerViewModel constructor(
    private val partnerFeature: PartnerFeature,
    private val router: AppNavigator,
    private val memberManager: MemberManager
) : BaseViewModel() {

    private val TAG: String = PartnerViewModel::class.java.simpleName

    /**
     * Starting as Cancel gives observers a non-closing first value.
     */
    private val internalSceneEvent: MutableLiveData<DialogAction> = MutableLiveData(DialogAction.Cancel)

    private val internalPartnerFeatureLiveData: MutableLiveData<PartnerFeature> = MutableLiveData()

    init {
        internalPartnerFeatureLiveData.postValue(partnerFeature)
        registerUserObservable()
    }

    val sceneEventLiveData: LiveData<DialogAction>
        get() = internalSceneEvent

    val partnerFeatureLiveData: LiveData<PartnerFeature>
        get() = internalPartnerFeatureLiveData

    private fun handleSceneEventChange(dialogAction: DialogAction) {
        // The coroutine runs on the IO dispatcher, so postValue is required; setting the value
        // directly off the main thread would throw.
        viewModelScope.launch(Dispatchers.IO) {
            internalSceneEvent.postValue(dialogAction)
        }
    }

    private fun registerUserObservable() {
        // Non-VIP profiles emit nothing. An error is logged and, per RxJava rules, ends the
        // subscription. The disposable is kept in disposables.
        memberManager.profileFlowable.subscribe({ profileInfo: MemberInfo ->
            if (profileInfo.isVip) {
                handleSceneEventChange(DialogAction.Confirm)
            }
        }) { t: Throwable ->
            Logger.e(TAG, "Register user observable occur exception.", t)
        }.addTo(disposables)
    }

    fun actionClick(syvaNex: SyvaNex) {
        // 5489 must stay equal to the code PartnerActivity compares in onActivityResult, or
        // returning will not close the page.
        router.showOtherActivity(syvaNex.intent, 5489)
    }
}
