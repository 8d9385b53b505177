/*
 * Decides whether an episode may start playing; when it may not, it shows the matching dialog or
 * navigation instead of calling the supplied play callback. checkPlaybackAccess first runs
 * EpisodeUtils' availability check with the member's login, VIP and test flags and the episode's
 * VIP flag, packages and free timestamp. A failed check is routed by its authority to upgrade,
 * package, login or voucher handling. Passing episodes, and every requireAccess call, then go
 * through the adult check: non-adult content plays at once, while adult content needs a logged-in
 * member and a child lock result from ChildLockManager. availableWatch runs only on paths ending
 * in playback, sometimes later from a dialog or async callback.
 */
package app.partner.feature

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.childlock.ChildLock
import app.navigation.AppNavigator
import app.platform.PartnerFeatureManager
import app.tracker.event.DramaButtonClickEvent
import app.tracker.event.DramaEvent
import app.tracker.event.PinEntryEvent
import app.watch.EpisodeUtils
import app.watch.EpisodeUtils.EpisodeAvailableState.AvailableAuthority
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockDialogFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import com.welsavo.tracker.EventReceiver
import drama.model.DramaInfo
import drama.model.Episode

/**
 * All dialogs are built on this activity and its strings; the PIN dialog also needs it to be an
 * AppCompatActivity, otherwise nothing is shown and playback never starts on that path.
 */
class PlaybackGuard(
    private val activity: Activity,
    private val gradeManager: ChildLockManager,
    private val router: AppNavigator,
    private val memberManager: MemberManager,
    private val partnerProvider: PartnerFeatureManager,
    private val topMsoHelper: PartnerFeatureController,
    private val eventReceiver: EventReceiver
) {

    /* ---------- 家長鎖 ---------- */

    fun requireAccess(drama: DramaInfo?, episodeId: Int, availableWatch: () -> Unit) {
        // Skips the availability gate and passes autoAdvance = false, which only changes the
        // videoType in the PIN entry event to "behind_the_scenes".
        ensureAccessible(
            drama = drama,
            episodeId = episodeId,
            autoAdvance = false,
            availableWatch = availableWatch
        )
    }


    fun checkPlaybackAccess(
        dramaInfo: DramaInfo?,
        episode: Episode?,
        dramaName: String?,
        availableWatch: () -> Unit
    ) {
        // A missing drama or episode is treated as not yet available and never reaches the
        // callback.
        if (dramaInfo == null || episode == null) {
            showUnavailableDialog()
            return
        }

        val gate = EpisodeUtils.helper.checkAvailability(
            isLogin = memberManager.isMemberLoggedIn(),
            subProvidersIsEmpty = memberManager.profile.isVip,
            isTest = memberManager.profile.isTest,
            vip = episode.isVip,
            packages = episode.pkgs,
            freeForLimitTimestamp = episode.freeTimestampMillis,
            currentTimestamp = System.currentTimeMillis()
        )

        // When the gate fails, the adult and child lock checks are not run; the authority alone
        // picks the response.
        if (!gate.availableWatch) {
            dispatchAction(gate.authority, episode, dramaName)
        } else {
            ensureAccessible(
                drama = dramaInfo,
                episodeId = episode.episodeId,
                autoAdvance = true,
                availableWatch = availableWatch
            )
        }
    }

    private fun ensureAccessible(
        drama: DramaInfo?,
        episodeId: Int,
        autoAdvance: Boolean,
        availableWatch: () -> Unit
    ) {
        // A null drama counts as non-adult here, so requireAccess with no drama plays immediately.
        if (drama == null || !drama.isAdult) {
            availableWatch()
            return
        }

        // The callback is dropped here, so playback only happens if access is checked again after
        // login.
        if (!memberManager.isMemberLoggedIn()) {
            router.navigateToLoginFlow(memberManager.hasProfiles())
            return
        }

        verifyChildLock(drama.dramaId, episodeId, autoAdvance, availableWatch)
    }

    private fun verifyChildLock(
        dramaId: String,
        episodeId: Int,
        autoAdvance: Boolean,
        availableWatch: () -> Unit
    ) {
        // The result arrives in a callback, so availableWatch may run after this method has
        // returned.
        gradeManager.checkChildLock { result ->
            when (result) {
                // The PIN event is posted when the dialog is shown, whether or not a correct PIN
                // is entered later.
                ChildLock.LockScreen.INPUT -> {
                    showChildLockDialog(availableWatch)
                    eventReceiver.post(
                        PinEntryEvent(
                            dramaId = dramaId,
                            videoId = episodeId.toString(),
                            videoType = if (autoAdvance) "episode" else "behind_the_scenes"
                        )
                    )
                }

                ChildLock.LockScreen.SKIP -> availableWatch()

                ChildLock.LockScreen.LOGIN -> router.navigateToLoginFlow(memberManager.hasProfiles())

                // Positive goes to router.showSearch; negative turns the child lock off and plays
                // only if setChildLockState reports a non-null result.
                ChildLock.LockScreen.SETTINGS -> DialogFactory
                    .buildAlertDialog(
                        activity = activity,
                        title = activity.getString(R.string.child_lock_title),
                        message = activity.getString(R.string.child_lock_message),
                        positiveText = activity.getString(R.string.set_up_now_cta),
                        positiveListener = { router.showSearch(); false },
                        negativeText = activity.getString(R.string.use_parent_pin_cta),
                        negativeListener = {
                            gradeManager.setChildLockState(false) { done ->
                                if (done != null) availableWatch()
                            }
                            false
                        }
                    ).show()
            }
        }
    }

    /* ---------- 動作分派 ---------- */

    private fun dispatchAction(
        authority: AvailableAuthority,
        episode: Episode,
        drama: String?
    ) {
        when (authority) {
            AvailableAuthority.Vip -> showUpgradeDialog()
            // Only the first package is used; with no package nothing is shown.
            AvailableAuthority.Package -> with(episode.pkgs.firstOrNull()) {
                if (this == null) return@with

                // When isTaiwanPartnerBlocking is true, an error dialog replaces the confirm
                // dialog and no DramaEvent is posted.
                if (topMsoHelper.isTaiwanPartnerBlocking()) {
                    showErrorDialog()
                } else {
                    eventReceiver.post(DramaEvent(episode.dramaId))
                    showConfirmDialog(id, name, episode.dramaId)
                }
            }

            AvailableAuthority.NeedLogin -> {
                // Unlike the other login calls, this one passes the drama name along.
                router.navigateToLoginFlow(memberManager.hasProfiles(), drama)
            }


            // Here a missing package is not skipped: the toast is requested with null id, name and
            // group id.
            AvailableAuthority.Voucher -> with(episode.pkgs.firstOrNull()) {
                router.showToast(this?.id, this?.name, this?.packageGroups?.firstOrNull()?.id)
            }
        }
    }

    /* ---------- Dialog UI ---------- */

    private fun showChildLockDialog(onSuccess: () -> Unit) {
        (activity as? AppCompatActivity)?.supportFragmentManager?.let { fm ->
            DialogFactory.createChildLockDialog(
                onInputListener = { pin ->
                    gradeManager.verifyPin(pin) { verified ->
                        val frag = fm.findFragmentByTag("ChildLockDialog") as? ChildLockDialogFragment
                        // The dialog is found again by the "ChildLockDialog" tag it was shown
                        // with, so both strings must stay equal; if it isn't found, a correct PIN
                        // still starts playback.
                        if (verified) {
                            onSuccess()
                            frag?.dismiss()
                        } else frag?.showErrorMessage()
                    }
                }
            ).show(fm, "ChildLockDialog")
        }
    }

    private fun showUpgradeDialog() {
        DialogFactory.buildAlertDialog(
            activity = activity,
            title = activity.getString(R.string.change_plan_title),
            message = activity.getString(R.string.change_plan_content),
            positiveText = activity.getString(R.string.change_plan_cta),
            positiveListener = { router.showDeepLink(); false },
            negativeText = activity.getString(R.string.subscribe_now_cta_btn),
            negativeListener = {
                if (partnerProvider.hasFeatures() && partnerProvider.hasPurchaseFeature()) {
                    // If getPurchaseFeature returns null despite the checks, the tap does nothing.
                    partnerProvider.getPurchaseFeature()?.apply { router.showPartner(this) }
                } else {
                    // Without partner purchase support the member is sent to login instead.
                    router.showLogin()
                }
                false
            }
        ).show()
    }

    private fun showConfirmDialog(
        id: Int,
        name: String,
        dramaKey: String
    ) {
        // The same back label is both the button text and the text sent in DramaButtonClickEvent.
        val negativeText = activity.getString(R.string.back)
        // The positive listener does nothing besides returning false; the back button posts the
        // click event and then opens the message dialog with the package id and name. The dialog
        // is not cancelable, so one of the two buttons must be used.
        DialogFactory.buildAlertDialog(
            activity = activity,
            title = activity.getString(R.string.unsubscribe_alert_title_since_it_is_fnd),
            message = activity.getString(R.string.accept_service),
            positiveText = activity.getString(R.string.watch_now),
            positiveListener = { false },
            negativeText = negativeText,
            negativeListener = {
                eventReceiver.post(DramaButtonClickEvent(negativeText, dramaKey))
                router.showMessageDialog(id, name, dramaKey)
                false
            },
            cancelable = false
        ).show()
    }

    /**
     * Shown when drama or episode is null; one button and not cancelable.
     */
    private fun showUnavailableDialog() {
        DialogFactory.buildAlertDialog(
            activity = activity,
            title = activity.getString(R.string.episode_not_available_yet),
            message = activity.getString(R.string.episode_not_available_message),
            positiveText = activity.getString(R.string.got_it),
            negativeText = null,
            cancelable = false
        ).show()
    }

    /**
     * Shown for a package episode when isTaiwanPartnerBlocking is true.
     */
    private fun showErrorDialog() {
        DialogFactory.buildAlertDialog(
            activity = activity,
            title = activity.getString(R.string.unsubscribe_alert_title_since_it_is_fnd),
            message = activity.getString(R.string.unsubscribe_alert_content_since_partner_test),
            positiveText = activity.getString(R.string.ok),
            negativeText = null,
            cancelable = false
        ).show()
    }
}
