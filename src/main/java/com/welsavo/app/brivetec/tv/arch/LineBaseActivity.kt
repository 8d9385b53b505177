/*
 * Base activity for the TV screens that ties lifecycle callbacks to session, token, idle-timer,
 * force-update and error-dialog services resolved from the Koin scope. On start it tells an
 * optional screen listener the screen is visible and, at most once per 12 hours, asks whether a
 * forced update is required. On resume it resets the idle timer, refreshes tokens and the local
 * store, and registers for member errors. It also starts one shared profile subscription that tags
 * Crashlytics reports. The error registration is undone in onPause, and the update check is
 * disposed in onStop, where the screen listener is told the screen is invisible.
 */
package com.welsavo.app.brivetec.tv.arch

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.annotation.SuppressLint
import provider.AccessTokenProvider
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.fast.TheaterFastActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import error.ErrorInfo
import error.ErrorMapper
import app.error.action.ErrorAction
import app.error.action.ErrorActionDefault
import app.error.action.ErrorActionMemberHandler
import app.error.action.ErrorDialogConfig
import forceupdate.ForceUpdateChecker
import cache.CacheTimer
import app.imageutil.ImageViewTracker
import java.lang.ref.WeakReference
import kotlin.math.abs
import logging.Logger
import app.navigation.AppNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import app.partner.feature.MemberManager
import app.partner.feature.Uid2TokenManager
import preference.PreferenceStore
import app.androidext.isNotBlankText
import app.linetv2.ChannelVisibilitySource as UserRepository

@SuppressLint("CheckResult")
abstract class LineBaseActivity : BaseActivity(), MemberManager.ErrorListener {
    /**
     * Members here are shared by every instance of every subclass, not held per activity.
     */
    companion object {
        /**
         * Weak references let these player activities be looked up without stopping them from
         * being garbage collected.
         */
        var fastActivityRef: WeakReference<TheaterFastActivity>? = null
        var officialActivityRef: WeakReference<TheaterOfficialActivity>? = null

        /**
         * A single profile subscription for the whole process; subscribeUser replaces it only when
         * it is null or already disposed.
         */
        private var disposable: Disposable? = null
    }

    private val TAG = "LineBaseActivity"

    /**
     * Per-activity handle on the force-update request, disposed in onStop so no dialog is shown
     * for a stopped screen.
     */
    private var forceUpdateDisposable: Disposable? = null

    private var screenListener: ScreenVisibilityListener? = null
    protected fun setScreenListener(listener: ScreenVisibilityListener?) {
        screenListener = listener
    }

    private val mAppConfig: ForceUpdateChecker by lazy { getKoinScope().get() }

    private val mUserRepository: UserRepository by lazy { getKoinScope().get() }
    /**
     * Resolved eagerly at construction, unlike the lazy services around it.
     */
    private val mUserSession: MemberManager = getKoinScope().get()
    private val mIdleTimer: CacheTimer by lazy { getKoinScope().get() }
    private val mUid2TokenManager: Uid2TokenManager by lazy { getKoinScope().get() }
    private val mLocalStore: AccessTokenProvider by lazy { getKoinScope().get() }
    private val mErrorMapper: ErrorMapper by lazy { getKoinScope().get() }
    private val mContextErrorHandler: ErrorAction by lazy { ErrorActionDefault(getKoinScope().get()) }
    private val mScopeErrorHandler: ErrorAction by lazy { ErrorActionMemberHandler(mUserSession) }

    /**
     * The navigator is built with this activity as its parameter, so its close and login actions
     * apply to this screen.
     */
    private val mDialogRouter: AppNavigator by lazy { getKoinScope().get { parametersOf(this) } }

    private fun checkForceUpdate() {
        val preferenceStore: PreferenceStore = getKoinScope().get()
        // The default of 0 makes the first check on a fresh install always run, since the current
        // time is far more than 12 hours past zero.
        val oldTimestamp = preferenceStore.getLong("timestamp_millisecond_check_force_update", 0)
        val currentTimestamp = System.currentTimeMillis()

        // Check at most once every 12 hours
        if (43200000L < abs(currentTimestamp - oldTimestamp)) {
            // The abs also triggers a check when the clock moved back by over 12 hours. For
            // example, old = 1,000,000,000,000 and now = 1,000,043,200,001 differ by 43,200,001
            // ms, which passes. The timestamp is written only when a result arrives, so an error
            // leaves it unchanged and the next onStart retries.
            forceUpdateDisposable = mAppConfig.observeForceUpdate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it) {
                            // The dialog is not cancelable and has no negative button, so the
                            // positive button, which closes the screen through the router, is the
                            // only way out.
                            DialogFactory.buildAlertDialog(
                                    this,
                                    title = getString(R.string.title_dialog_force_update_version),
                                    message = getString(R.string.message_dialog_force_update_version),
                                    negativeText = null,
                                    positiveText = getString(R.string.label_play_store),
                                    positiveListener = {
                                        mDialogRouter.closeScreen()
                                        true
                                    },
                                    cancelable = false
                            ).show()
                        }

                        // 更新檢查的時間戳記
                        preferenceStore.putLong("timestamp_millisecond_check_force_update", currentTimestamp)
                    }, { error -> Logger.warn(TAG, "Check force update occur exception.", error) })
        }
    }

    private fun subscribeUser() {
        if (disposable == null || disposable!!.isDisposed) {
            // Each emitted profile overwrites the Crashlytics custom keys, so reports carry the
            // latest user.
            disposable = mUserSession.getProfileFlowable()
                    .subscribe({ user ->
                        user.run {
                            FirebaseCrashlytics.getInstance().setCustomKey("user_email", email)
                            FirebaseCrashlytics.getInstance().setCustomKey("user_name", name)
                            FirebaseCrashlytics.getInstance().setCustomKey("user_id", id)
                            FirebaseCrashlytics.getInstance().setCustomKey("user_vip", isVip)
                            // Visibility is observed only for a non-blank id; emissions are
                            // ignored and only failures are logged.
                            if (id.isNotBlankText()) {
                                mUserRepository.observeVisibility()
                                        .subscribe({
                                        }, { error -> Logger.warn(TAG, "Register user occur exception.", error) })
                            }
                        }
                    }, { error -> Logger.error(TAG, "Register user observable occur exception.", error) })
        }
    }

    fun getContextErrorHandler(): ErrorAction = mContextErrorHandler

    fun getScopeErrorHandler(): ErrorAction = mScopeErrorHandler

    val errorMapper: ErrorMapper get() = mErrorMapper

    val dialogRouter: AppNavigator get() = mDialogRouter

    override fun onError(errorInfo: ErrorInfo) {
        // No dialog is shown when no config maps from the error. A missing title falls back to an
        // empty string, while a missing message or button text is passed as null.
        val dialogConfig = ErrorDialogConfig.fromErrorInfo(errorInfo) ?: return
        val errorTitle = dialogConfig.titleResId?.let { getString(it) } ?: ""
        val errorMessage = dialogConfig.messageResId?.let { getString(it) }
        val errorPositive = dialogConfig.positiveResId?.let { getString(it) }
        val errorNegative = dialogConfig.negativeResId?.let { getString(it) }
        DialogFactory.buildAlertDialog(
                activity = this,
                title = errorTitle,
                message = errorMessage,
                positiveText = errorPositive,
                positiveListener = {
                    mDialogRouter.navigateToLoginFlow(mUserSession.hasProfiles())
                    false
                },
                negativeText = errorNegative
        ).show()
    }


    override fun onPause() {
        // Unregistering here, paired with addListener in onResume, keeps member errors from
        // opening dialogs while the screen is paused.
        mUserSession.removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen counts as activity, so the idle countdown restarts.
        mIdleTimer.reset()
        mUid2TokenManager.refreshToken()
        mUserSession.addListener(this)
        mLocalStore.refresh()
        subscribeUser()
    }

    override fun onStart() {
        super.onStart()
        screenListener?.onScreenVisible()

        checkForceUpdate()
    }

    override fun onStop() {
        // Image tracking for this context is released when the screen stops.
        ImageViewTracker.onContextDestroyed(this)
        forceUpdateDisposable?.dispose()
        screenListener?.onScreenInvisible()
        super.onStop()
    }

    // 收到使用者互動訊息就重置IDLE TIMER
    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key press or touch restarts the idle countdown.
        mIdleTimer.reset()
    }
}
