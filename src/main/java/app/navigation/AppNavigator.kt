/*
 * Contract for screen navigation: it opens content, dialogs, login and purchase flows, external
 * URIs and other activities, and manages back and close actions. Route is a Serializable set of
 * destination keys. Login and purchase flows rely on ActivityResultLaunchers that an
 * implementation receives through the register methods; results from showOtherActivity come back
 * through its optional onResult callback.
 */
package app.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.channel.model.Channel
import app.channel.model.Option
import app.recommendation.model.Recommendation
import app.tv.playerui.MediaData
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import drama.model.BtsInfo
import java.io.Serializable
import playback.start.StartPlaybackOp

interface AppNavigator {

  /**
   * A sealed hierarchy lets every when over Route be checked for exhaustiveness at compile time.
   */
  sealed class Route : Serializable {
    /**
     * readResolve returns the existing object after Java deserialization. Without it, a
     * deserialized Home would be a second instance, and identity-based equality checks and when
     * matches against Home would fail.
     */
    object Home : Route() { private fun readResolve(): Any = Home }
    object Search : Route() { private fun readResolve(): Any = Search }
    object Profile : Route() { private fun readResolve(): Any = Profile }
    object Settings : Route() { private fun readResolve(): Any = Settings }
    object Drama : Route() { private fun readResolve(): Any = Drama }
    object Player : Route() { private fun readResolve(): Any = Player }
    object Partner : Route() { private fun readResolve(): Any = Partner }
    object Voucher : Route() { private fun readResolve(): Any = Voucher }
    object Vip : Route() { private fun readResolve(): Any = Vip }
  }

  fun showEpisode(lineSeasonId: String, episode: Int?)

  fun showRecommendations(
    groupDescription: String,
    groupId: Int,
    infos: List<BtsInfo>,
    selectedIndex: Int
  )

  /**
   * Default arguments declared on an interface apply to every implementation, and an override may
   * not declare its own defaults.
   */
  fun showDramaInfo(lineSeasonId: String, source: String? = null, op: StartPlaybackOp? = null)

  fun showSeries(lineSeasonId: String, episode: Int?)

  fun navigateToLoginFlow(force: Boolean, from: String? = null)

  fun showPlayerFast(
    episodeId: Int,
    seasonId: String? = null,
    dialogTitle: String? = null,
    from: String? = null
  )

  fun showShareSheet(title: String, data: Recommendation)

  fun showDeepLink(data: String? = null, extras: Bundle? = null)

  fun showLogin(from: String? = null)

  fun showPolicy(type: PolicyType)

  fun showPartner(feature: PartnerFeature, requestCode: Int = 0)

  fun showRedeemCode(
    code: String? = null,
    from: String? = null
  )

  /**
   * Stores the launcher the implementation uses for login results; ActivityResultLauncher must be
   * registered by its owner before it can launch.
   */
  fun registerLoginLauncher(launcher: ActivityResultLauncher<Intent>)

  fun showPurchaseVip(from: String? = null)

  fun showWebPage(url: String)

  fun registerPurchaseLauncher(launcher: ActivityResultLauncher<Intent>)

  fun showMainScreen()

  fun openUri(uri: Uri)

  fun showSearch()

  fun showTab(title: String, listHeaderIndex: Int)

  fun goBack()

  fun closeScreen()

  fun showProductList(channel: Channel, defaultId: String, options: List<Option>)

  fun showProductDetail(channel: Channel)

  fun showSubscriptionDialog(data: MediaData, requestCode: Int)

  fun showMessageDialog(code: Int, message: String, dismissAction: String)

  fun showErrorPage(code: Int)

  /**
   * A string resource id, literal text and duration are all nullable, so a caller can supply
   * either message or text.
   */
  fun showToast(message: Int?, text: String?, length: Int?)

  fun showHomeScreen()

  /**
   * requestCode defaults to 0, and onResult is optional; a null value means the caller does not
   * care about the result.
   */
  fun showOtherActivity(
    intent: Intent,
    requestCode: Int = 0,
    onResult: (() -> Unit)? = null
  )
}
