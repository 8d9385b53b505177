/*
 * Checks one partner feature and runs a device registration for partner login, all bound to a
 * single Activity. isTaiwanPartnerBlocking and loadFeatureAccess fetch the feature access control
 * list from partnerRepo, turn it into PartnerFeature entries through deviceDetector, and look for
 * one feature name; the first waits synchronously, the second opens another app's activity.
 * fastLogin signs a JSON payload with MD5 and calls accountRepo.registerDevice, showing a retry
 * dialog for two error codes. Subscriptions live in disposables, which are cleared when the
 * activity is destroyed.
 */
package app.partner.feature

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.ComponentName
import android.content.Intent
import app.account.AccountRepository
import app.extensions.addTo
import app.telemetry.PartnersResponse
import app.watch.Md5Hash
import provider.AccessTokenProvider
import provider.AppConfigSource
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import config.ApiConfigProvider
import error.ErrorMapper
import java.util.concurrent.TimeUnit
import logging.Logger
import syvanex.SyvaNexResolver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PartnerFeatureController(
    private val accessTokenProvider: AccessTokenProvider,
    private val accountRepo: AccountRepository,
    private val activity: Activity,
    private val deviceDetector: SyvaNexResolver,
    private val errorTransformer: ErrorMapper,
    private val lineTvIdProvider: AppConfigSource,
    private val partnerRepo: ApiConfigProvider
) {

    private val tag = PartnerFeatureController::class.java.simpleName
    /**
     * Holds the subscriptions from fastLogin and loadFeatureAccess so they can all be disposed
     * together.
     */
    private val disposables = CompositeDisposable()

    init {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                // The callback is registered on the application and hears about every activity;
                // only this controller's own activity, compared by identity, triggers cleanup and
                // unregistration.
                if (a !== activity) return
                disposables.clear()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        })
    }

    /**
     * Runs the fetch on the io scheduler but blocks the calling thread in blockingGet until the
     * list arrives; a failed fetch throws to the caller rather than returning false.
     */
    fun isTaiwanPartnerBlocking(): Boolean {
        return partnerRepo.getFeatureAccessControlList()
            .subscribeOn(Schedulers.io())
            .map(::fetchPartnerFeatures)
            .map(::isTaiwanFeatureAvailable)
            .blockingGet()
    }

    private fun fetchPartnerFeatures(featureAccessControlList: PartnersResponse): List<PartnerFeature> {
        return deviceDetector.resolveFeatures(featureAccessControlList)
    }

    private fun isTaiwanFeatureAvailable(partnerFeatureList: List<PartnerFeature>): Boolean {
        return hasTaiwanFeature(partnerFeatureList)
    }

    /**
     * onLoading gets true before the request and false after success or after an error is handled;
     * a null callback is skipped. The dialog's retry button calls back into this method with the
     * same arguments.
     */
    fun fastLogin(macAddress: String, onLoading: ((Boolean) -> Unit)?) {
        onLoading?.invoke(true)

        val authId = accessTokenProvider.accessToken()
        val accessToken = accessTokenProvider.getAccessToken()
        val facId = "K2liSjNRUGNzeHNuZ3kzVHJLNERrdz09"
        val packageName = "com.LINETV.topmso"
        val lineTvId = lineTvIdProvider.getLineTvId()

        // Signature input is compact JSON of facId, MAC and package name, then the current epoch
        // minute, then a fixed suffix; at 1,700,000,000,000 ms the minute field reads 28333333, so
        // the signature changes every minute.
        val input = "{\"facId\":\"${facId}\",\"macAddr\":\"${macAddress}\",\"packageName\":\"${packageName}\"}${System.currentTimeMillis() / 1000 / 60}SALT_PLACEHOLDER"
        val signature = Md5Hash.hash(input)

        // A success is held back 3 seconds before reaching the main thread; on error, retry(3)
        // resubscribes up to three more times, so the error handler runs after four failed
        // attempts.
        accountRepo.registerDevice(authId, accessToken, macAddress, facId, packageName, signature, lineTvId)
            .delay(3, TimeUnit.SECONDS)
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLoading?.invoke(false)
            }, { err ->
                val code = errorTransformer.map(err).code
                // Only codes 4101 and 90001 open the dialog; any other failure just ends loading
                // and is logged.
                if (code == 4101 || code == 90001)
                    showErrorDialog(macAddress, errorTransformer.map(err).code, onLoading)
                onLoading?.invoke(false)
                Logger.appLogger.error(tag, "fast login exception.", err)
            })
            .addTo(disposables)
    }

    /**
     * The dialog cannot be cancelled, so the user must pick confirm, which finishes the activity,
     * or retry, which restarts fastLogin.
     */
    private fun showErrorDialog(macAddress: String, errorCode: Int, onLoading: ((Boolean) -> Unit)?) {
        val errorMsg = activity.getString(R.string.watch_account_error_msg, "$errorCode")
        DialogFactory.buildAlertDialog(
            activity,
            R.drawable.ic_error_accent,
            errorMsg,
            activity.getString(R.string.watch_account_error_title),
            positiveText = activity.getString(R.string.common_confirm),
            positiveListener = { activity.finish(); false },
            negativeText = activity.getString(R.string.common_retry),
            negativeListener = { fastLogin(macAddress, onLoading); false },
            cancelable = false
        ).show()
    }

    // Opens the partner's MAC address activity when the Taiwan partner feature is present.
    fun loadFeatureAccess() {
        // There is no subscribeOn here, so the fetch runs on whatever thread partnerRepo uses;
        // mapping and the launch run on the main thread after observeOn.
        partnerRepo.getFeatureAccessControlList()
            .observeOn(AndroidSchedulers.mainThread())
            .map(::fetchFeatureList)
            .map(::hasTaiwanPartnerFeature)
            .subscribe({ startMacAddrIfNeeded(it) },
                { logFeatureListError(it) })
            .addTo(disposables)
    }

    private fun fetchFeatureList(featureAccessControlList: PartnersResponse): List<PartnerFeature> {
        return deviceDetector.resolveFeatures(featureAccessControlList)
    }

    private fun hasTaiwanPartnerFeature(partnerFeatureList: List<PartnerFeature>): Boolean {
        return hasTaiwanFeature(partnerFeatureList)
    }

    /**
     * A null or empty list gives false; the match is exact equality on the feature name.
     */
    private fun hasTaiwanFeature(list: List<PartnerFeature>?) =
        list?.any { it.name == "台數科" } ?: false

    private fun startMacAddrIfNeeded(startActivity: Boolean) {
        if (startActivity) startMacAddrActivity()
    }

    private fun startMacAddrActivity() {
        try {
            val intent = Intent().apply {
                component = ComponentName("net.tinp.app_boss_android", "net.tinp.app_boss_android.MacAddrActivity")
                action = "net.tinp.app_boss_android.MacAddrActivity"
            }
            // The explicit component points at another package; if it is missing the launch
            // throws, which is logged as a warning, and 5490 is the request code any result
            // returns with.
            activity.startActivityForResult(intent, 5490)
        } catch (e: Exception) {
            Logger.appLogger.warn(tag, "have you declared this activity in your AndroidManifest.xml?", e)
        }
    }

    private fun logFeatureListError(e: Throwable) {
        Logger.appLogger.error(tag, "Fetch feature access control list occur exception.", e)
    }

    companion object

}
