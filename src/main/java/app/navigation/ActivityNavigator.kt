/*
 * Implements AppNavigator by turning each navigation request into an Intent that is started from
 * the one Activity passed to the constructor. Most methods build the intent with the target
 * screen's createIntent factory and call startActivity. Some use startActivityForResult so that
 * this activity's result callback receives the outcome, and two hand the intent to an
 * ActivityResultLauncher supplied by the caller. Drama routes and openUri target MainTVActivity
 * with an action and a data URI, the drama ones built by DeepLinkUris. closeScreen and
 * showOtherActivity first check that some installed activity can handle an implicit intent before
 * launching it, and the only state kept is the activity reference.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.channel.model.Channel
import app.channel.model.Option
import app.deeplink.DeepLinkUris
import playback.start.StartPlaybackOp
import app.recommendation.model.Recommendation
import app.tv.playerui.MediaData
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.ui.MainTVActivity
import com.welsavo.app.brivetec.tv.ui.account.settings.AccountAdvanceSettingsActivity
import com.welsavo.app.brivetec.tv.ui.account.switching.SwitchAccountActivity
import com.welsavo.app.brivetec.tv.ui.accountDeletion.AccountDeletionActivity
import com.welsavo.app.brivetec.tv.ui.binding.BindingActivity
import com.welsavo.app.brivetec.tv.ui.channel.ChannelActivity
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockActivity
import com.welsavo.app.brivetec.tv.ui.eclivebuy.EcMelmeviaActivity
import com.welsavo.app.brivetec.tv.ui.filter.FilterActivity
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.tv.ui.login.LoginActivity
import com.welsavo.app.brivetec.tv.ui.partner.PartnerActivity
import com.welsavo.app.brivetec.tv.ui.player.fast.TheaterFastActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterBTSActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.TheaterOfficialActivity
import com.welsavo.app.brivetec.tv.ui.purchase.PurchasePackageActivity
import com.welsavo.app.brivetec.tv.ui.purchase.PurchaseVipActivity
import com.welsavo.app.brivetec.tv.ui.purchase.PurchaseVoucherIapActivity
import com.welsavo.app.brivetec.tv.ui.purchase.VoucherFaqActivity
import com.welsavo.app.brivetec.tv.ui.purchase.VoucherPolicyActivity
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import com.welsavo.app.brivetec.tv.ui.recommendation.RecommendationActivity
import com.welsavo.app.brivetec.tv.ui.redeem.RedeemCodeActivity
import com.welsavo.app.brivetec.tv.ui.verify.VerifyAccountActivity
import drama.model.BtsInfo

class ActivityNavigator(private val activity: Activity) : AppNavigator {

    companion object {}

    /**
     * A logged-in user goes to the account-switching flow through showMainScreen; anyone else gets
     * the login screen with the given source.
     */
    override fun navigateToLoginFlow(isLoggedIn: Boolean, source: String?) {
        if (isLoggedIn) showMainScreen()
        else showLogin(source)
    }

    override fun showWebPage(url: String) {
        activity.startActivity(EcMelmeviaActivity.createIntent(activity, url))
    }

    override fun showPlayerFast(position: Int, id: String?, name: String?, source: String?) {
        activity.startActivity(TheaterFastActivity.createIntent(activity, position, id, name, source))
    }

    /**
     * MainTVActivity receives the drama-intro action with a URI from buildBehindUri; a null
     * episode is passed through unchanged.
     */
    override fun showEpisode(dramaId: String, episode: Int?) {
        val intent = Intent(activity, MainTVActivity::class.java).apply {
            action = "com.welsavo.app.brivetec.tv.drama_intro"
            data = Uri.parse(DeepLinkUris.buildBehindUri(dramaId, episode, "internal"))
        }
        activity.startActivity(intent)
    }

    override fun showMainScreen() {
        // The request code is fixed, so the result comes back to this activity's onActivityResult
        // tagged with 5491.
        activity.startActivityForResult(SwitchAccountActivity.createIntent(activity), 5491)
    }

    override fun showProductList(channel: Channel, predefinedFilterName: String, selectedOptions: List<Option>) {
        activity.startActivity(FilterActivity.createIntent(activity, channel, predefinedFilterName, selectedOptions))
    }

    override fun showMessageDialog(itemId: Int, packageName: String, sourceDramaId: String) {
        activity.startActivity(PurchaseVoucherIapActivity.createIntent(activity, itemId, packageName, sourceDramaId))
    }

    /**
     * The caller picks the request code and must match it when handling the binding screen's
     * result.
     */
    override fun showErrorPage(requestCode: Int) {
        activity.startActivityForResult(BindingActivity.createIntent(activity), requestCode)
    }

    /**
     * This matches showEpisode except that the URI comes from buildEpisodeUri.
     */
    override fun showSeries(dramaId: String, episode: Int?) {
        val intent = Intent(activity, MainTVActivity::class.java).apply {
            action = "com.welsavo.app.brivetec.tv.drama_intro"
            data = Uri.parse(DeepLinkUris.buildEpisodeUri(dramaId, episode, "internal"))
        }
        activity.startActivity(intent)
    }

    override fun showRedeemCode(code: String?, source: String?) {
        activity.startActivity(RedeemCodeActivity.createIntent(activity, code, source))
    }

    override fun showPolicy(policyType: PolicyType) {
        activity.startActivity(VoucherPolicyActivity.createIntent(activity, policyType))
    }

    override fun showProductDetail(channel: Channel) {
        activity.startActivity(ChannelActivity.createIntent(activity, channel))
    }

    override fun closeScreen() {
        // The first attempt formats the launcher app-store URL resource with this app's package
        // name.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(
                activity.getString(
                    R.string.tv_launcher_app_store_web_url_schema,
                    activity.packageName
                )
            )
        }
        // Falls back to a second store address, then to a toast when nothing can open it.
        showOtherActivity(intent) {
            // The same Intent object is changed in place, so the retry keeps ACTION_VIEW and only
            // its data URI is swapped.
            intent.apply {
                data = Uri.parse(
                    activity.getString(
                        R.string.app_play_store_web_url,
                        activity.packageName
                    )
                )
                // The toast appears only when neither store URL resolves to any activity; both
                // calls use the interface's default request code.
                showOtherActivity(intent) {
                    showNoAppStoreToast()
                }
            }
        }
    }

    override fun showOtherActivity(intent: Intent, requestCode: Int, onNotFound: (() -> Unit)?) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
        // implicit startActivity needs, so an empty list means launching would throw
        // ActivityNotFoundException.
        val resolveInfo = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveInfo.isNotEmpty()) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            // With a null callback, an unresolvable intent is silently dropped.
            onNotFound?.invoke()
        }
    }

    /**
     * This starts a new account advanced-settings screen rather than finishing the current
     * activity.
     */
    override fun goBack() {
        activity.startActivity(AccountAdvanceSettingsActivity.createIntent(activity))
    }

    /**
     * The media data goes into the player intent, and its result returns under the caller's
     * request code.
     */
    override fun showSubscriptionDialog(mediaDataV2: MediaData, requestCode: Int) {
        activity.startActivityForResult(TheaterOfficialActivity.createIntent(activity, mediaDataV2), requestCode)
    }

    /**
     * Null package and plan ids are handed to PurchasePackageActivity as they are.
     */
    override fun showToast(packageId: Int?, source: String?, planId: Int?) {
        activity.startActivity(PurchasePackageActivity.createIntent(activity, packageId, source, planId))
    }

    override fun showPartner(partnerFeature: PartnerFeature, requestCode: Int) {
        activity.startActivityForResult(PartnerActivity.createIntent(activity, partnerFeature), requestCode)
    }

    override fun showHomeScreen() {
        activity.startActivity(VoucherFaqActivity.createIntent(activity))
    }

    /**
     * Unlike showSeries, the episode here cannot be null.
     */
    override fun showTab(dramaId: String, episode: Int) {
        val intent = Intent(activity, MainTVActivity::class.java).apply {
            action = "com.welsavo.app.brivetec.tv.drama_intro"
            data = Uri.parse(DeepLinkUris.buildEpisodeUri(dramaId, episode, "internal"))
            // This is the only MainTVActivity route that attaches an extra, placing the Settings
            // route under the lobby-screen key.
            putExtra("com.welsavo.app.brivetec.tv.extra_lobby_screen", AppNavigator.Route.Settings)
        }
        activity.startActivity(intent)
    }

    /**
     * The launcher must already be registered with an activity result registry; the result reaches
     * the callback given at registration, not this class.
     */
    override fun registerLoginLauncher(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(VerifyAccountActivity.createIntent(activity))
    }

    override fun showShareSheet(dramaId: String, recommendation: Recommendation) {
        activity.startActivity(RecommendationActivity.createIntent(activity, dramaId, recommendation))
    }

    /**
     * A null screen or null extras bundle is forwarded to LobbyActivity untouched.
     */
    override fun showDeepLink(screen: String?, extras: Bundle?) {
        activity.startActivity(LobbyActivity.createIntent(activity, screen, extras))
    }

    override fun showPurchaseVip(source: String?) {
        activity.startActivity(PurchaseVipActivity.createIntent(activity, source))
    }

    override fun showLogin(source: String?) {
        activity.startActivity(LoginActivity.createIntent(activity, source))
    }

    override fun showDramaInfo(dramaId: String, source: String?, startPlaybackOp: StartPlaybackOp?) {
        activity.startActivity(DramaInfoActivity.createIntent(activity, dramaId, source, startPlaybackOp))
    }

    override fun openUri(uri: Uri) {
        // The explicit component means the URI always opens MainTVActivity in this app, even if
        // other apps handle the same scheme.
        val intent = Intent(activity, MainTVActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = uri
        }
        activity.startActivity(intent)
    }

    override fun registerPurchaseLauncher(launcher: ActivityResultLauncher<Intent>) {
        // As with registerLoginLauncher, the caller's launcher delivers the result, here from
        // AccountDeletionActivity.
        launcher.launch(AccountDeletionActivity.createIntent(activity))
    }

    /**
     * selectedIndex is passed without checking that it falls inside btsInfoList.
     */
    override fun showRecommendations(dramaId: String, episode: Int, btsInfoList: List<BtsInfo>, selectedIndex: Int) {
        activity.startActivity(TheaterBTSActivity.createIntent(activity, dramaId, episode, btsInfoList, selectedIndex))
    }

    override fun showSearch() {
        activity.startActivity(ChildLockActivity.createIntent(activity))
    }

    /**
     * This is the last fallback of closeScreen, a short toast shown with the activity as its
     * context.
     */
    private fun showNoAppStoreToast() {
        Toast.makeText(
            activity,
            R.string.app_no_available_app_store_error_message,
            Toast.LENGTH_SHORT
        ).show()
    }
}
