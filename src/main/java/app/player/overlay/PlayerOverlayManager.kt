/*
 * Owns the player overlay's binders. The fixed ones are built from rootView and store as the
 * manager is constructed, and the ad controller and next-episode binder are created on demand. The
 * ad controller goes into adContainer rather than rootView. The next-episode binder can be torn
 * down and later rebuilt through its ensure/hide pair.
 */
package app.player.overlay

import android.view.View
import android.view.ViewGroup
import app.player.footer.PlayerOverlayController
import resource.ResourceProvider
import app.store.Store
import app.ui.SponsorLogoBinder as AdEvent
import app.ui.BannerBinder
import app.ui.ContentBinder
import app.ui.CountdownBinder
import app.ui.DetailBinder
import app.ui.LabelBinder
import app.ui.MediaBinder
import app.ui.ProgressBinder
import app.ui.PromptBinder
import app.ui.ToggleBinder
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState

class PlayerOverlayManager (
    private val rootView: ViewGroup,
    private val adContainer: ViewGroup,
    private val store: Store<PlayerFastState>,
    private val resourceProvider: ResourceProvider
) {

    private var adView: PlayerOverlayController? = null
    private var nextEpisodeView: MediaBinder? = null

    // 初始化各个功能view
    private val bottomBar = BannerBinder(rootView, store)
    private val progressBar = CountdownBinder(rootView, store)
    private val centerControls = ToggleBinder(rootView, store)
    private val titleBar = DetailBinder(resourceProvider, rootView, store)
    private val sideMenu = ContentBinder(rootView, store)
    private val seekPreview = LabelBinder(rootView, store)
    private val errorView = PromptBinder(rootView, store)
    private val loadingView = ProgressBinder(rootView, store)
    private val settingsPanel = AdEvent(rootView, store)



    /**
     * adView is never reset in this class, so only the first call builds the controller.
     */
    fun ensureAdView() {
        if (adView == null) {
            adView = PlayerOverlayController(adContainer, store)
        }
    }

    fun ensureNextEpisodeView() {
        if (nextEpisodeView == null) {
            nextEpisodeView = MediaBinder(rootView, store)
        }
    }

    /**
     * Detaches the binder's content view before dropping the reference, so the next
     * ensureNextEpisodeView builds a fresh binder. With no binder, nothing is removed.
     */
    fun hideNextEpisodeView() {
        removeFromParent(nextEpisodeView?.view?.getContentView())
        nextEpisodeView = null
    }

    /**
     * Does nothing when the view is null or its parent is missing or isn't a ViewGroup.
     */
    private fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

}
