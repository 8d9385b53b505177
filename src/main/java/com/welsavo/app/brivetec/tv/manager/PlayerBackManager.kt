/*
 * Shows a follow-up screen that depends on which AboveScreenData variant it is given. Vip opens a
 * login-or-purchase dialog. Voucher opens a voucher dialog, or only a notice when partner blocking
 * applies. Recommendation opens a share sheet from a stored recommendation. Dialogs are built with
 * DialogFactory on the held activity, their buttons route through the AppNavigator passed to each
 * call, and tracking events go to the EventReceiver.
 */
package com.welsavo.app.brivetec.tv.manager

import app.brivetec.recommendation.RecommendationRepository
import app.navigation.AppNavigator
import app.partner.feature.PartnerFeatureController
import app.platform.PartnerFeatureManager
import app.tracker.event.DramaButtonClickEvent
import app.tracker.event.DramaEvent

import android.app.Activity
import android.os.Parcelable

import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import com.welsavo.tracker.EventReceiver

import kotlinx.parcelize.Parcelize

class PlayerBackManager(
    private val activity: Activity,
    private val partnerProvider: PartnerFeatureManager,
    private val topMsoHelper: PartnerFeatureController,
    private val eventReceiver: EventReceiver
) {

    /**
     * The when is exhaustive over the sealed class, so adding a subtype forces a new branch here.
     */
    internal fun handleAboveScreenData(aboveScreenData: AboveScreenData, recommendationRepo: RecommendationRepository, router: AppNavigator) {
        when (aboveScreenData) {
            is AboveScreenData.Vip ->
                showVipDialog(router)
            is AboveScreenData.Voucher ->
                if (topMsoHelper.isTaiwanPartnerBlocking()) {
                    // On the blocking path no DramaEvent is posted and the notice offers only a
                    // dismiss button.
                    showVoucherNotice()
                } else {
                    // Posted before the dialog appears, so it is recorded whether or not the user
                    // accepts.
                    eventReceiver.post(DramaEvent(aboveScreenData.dramaId))
                    showVoucherDialog(router, aboveScreenData.packageId, aboveScreenData.packageName, aboveScreenData.dramaId)
                }
            is AboveScreenData.Recommendation ->
                routeRecommendation(aboveScreenData.dramaId, recommendationRepo, router)
        }
    }

    private fun showVoucherNotice() {
        DialogFactory.buildAlertDialog(
            activity,
            title = activity.getString(2131951837),
            message = activity.getString(2131951838),
            negativeText = activity.getString(2131951706),
            cancelable = false
        ).show()
    }


    private fun showVoucherDialog(router: AppNavigator, packageId: Int, packageName: String, dramaId: String) {
        // Read once so the same text labels the button and is sent in the click event.
        val buttonTitle = activity.getString(2131951835)
        // Not cancelable, so the user must pick a button; each listener returns false.
        DialogFactory.buildAlertDialog(
            activity,
            title = activity.getString(2131951837),
            message = activity.getString(2131951834),
            negativeText = activity.getString(2131951836),
            negativeListener = {
                // Do nothing here
                false
            },
            positiveText = buttonTitle,
            focusPositive = true,
            positiveListener = {
                eventReceiver.post(DramaButtonClickEvent(buttonTitle, dramaId))
                router.showMessageDialog(packageId, packageName, dramaId)
                false
            },
            cancelable = false
        ).show()
    }

    private fun routeRecommendation(dramaId: String, recommendationRepo: RecommendationRepository, router: AppNavigator) {
        // Removed right after reading, even when it is null or empty, so a stored recommendation
        // is offered at most once.
        val recommendation = recommendationRepo.getTrailingRecommendation(dramaId)
        recommendationRepo.removeTrailingRecommendation(dramaId)
        // A recommendation with an empty dramas list shows nothing.
        if (recommendation != null && recommendation.dramas.isNotEmpty()) {
            router.showShareSheet(dramaId, recommendation)
        }
    }

    private fun showVipDialog(router: AppNavigator) {
        // No cancelable argument is passed, so DialogFactory's default applies, unlike the voucher
        // dialogs.
        DialogFactory.buildAlertDialog(
            activity,
            title = activity.getString(2131952454),
            message = activity.getString(2131952453),
            negativeText = activity.getString(2131951739),
            negativeListener = {
                router.showLogin()
                false
            },
            positiveText = activity.getString(2131951736),
            positiveListener = {
                // if is top partner, show partner page
                if (partnerProvider.hasFeatures() && partnerProvider.hasPurchaseFeature()) {
                    // If getPurchaseFeature returns null despite the checks, the button does
                    // nothing.
                    partnerProvider.getPurchaseFeature()?.let { router.showPartner(it) }
                } else {
                    router.showPurchaseVip()
                }
                false
            }
        ).show()
    }

    sealed class AboveScreenData : Parcelable {
        @Parcelize
        data class Voucher(
            val dramaId: String,
            val episodeId: Int,
            val packageId: Int,
            val packageName: String
        ) : AboveScreenData()

        @Parcelize
        data class Recommendation(val dramaId: String) : AboveScreenData()

        /**
         * Carries no data; one shared instance stands for the VIP case.
         */
        @Parcelize
        data object Vip : AboveScreenData()
    }
}
