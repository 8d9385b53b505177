/*
 * Holds the page's logic: it starts the login flow, stores whether the login reminder has been
 * shown, and turns page-change messages and URLs into page-view ids. Every tracking method posts
 * exactly one event to EventReceiver. The shown flag is read and written under the same preference
 * key, so once onLoginDialogShow runs, the activity stops scheduling the reminder.
 */
package com.welsavo.app.brivetec.tv.ui.eclivebuy

import android.net.Uri
import app.androidext.isNotBlankText
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import app.tracker.event.ButtonTitleClickEvent
import event.LoginButtonClickEvent
import app.tracker.event.SimpleEvent as LoginDialogImpressionEvent
import app.tracker.event.ViewEvent
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import com.google.gson.Gson
import pagechange.EcChangePageEnvelope
import logging.Logger
import preference.PreferenceStore

class EcMelmeviaViewModel(
    private val memberManager: MemberManager,
    private val preference: PreferenceStore,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver
) : BaseViewModel() {
    private val TAG = EcMelmeviaViewModel::class.java.simpleName

    fun loginClick() {
        // Tells the login flow whether the member already has profiles.
        router.navigateToLoginFlow(memberManager.hasProfiles())
    }

    /**
     * Expects JSON that looks like {"data":{"viewId":"abc"}}, from which it posts a view event for
     * "abc". Blank input is ignored. Malformed JSON, or any other exception while reading it, is
     * logged and swallowed, and no event is posted.
     */
    fun onPageChange(data: String) {
        if (data.isNotBlankText()) {
            try {
                val pageId = Gson().fromJson(data, EcChangePageEnvelope::class.java).data.viewId
                if (pageId.isNotBlankText()) {
                    tracePageView(pageId)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "json body exception.", e)
            }
        }
    }

    fun getViewId(url: String): String? {
        val uri = Uri.parse(url)
        return uri.pathSegments.lastOrNull()
    }

    fun isLoginDialogShown(): Boolean {
        return preference.getBoolean("ec_melmevia_remind_login_dialog_shown", false)
    }

    fun onLoginDialogShow() {
        preference.putBoolean("ec_melmevia_remind_login_dialog_shown", true)
    }

    fun tracePageView(viewId: String) {
        eventReceiver.post(ViewEvent(viewId))
    }

    // User action

    fun traceLoginDialogImpression() {
        eventReceiver.post(LoginDialogImpressionEvent())
    }

    fun traceLoginDialogLoginClick(buttonTitle: String) {
        eventReceiver.post(LoginButtonClickEvent(buttonTitle))
    }

    fun traceLoginDialogCancelLoginClick(buttonTitle: String) {
        eventReceiver.post(ButtonTitleClickEvent(buttonTitle))
    }

}
