/*
 * Owns the player screen's footer controllers and two optional overlay presenters. The controllers
 * are built eagerly against the root view or the extra container and share one store, and the
 * member controllers also take the member manager. The ad layer maps to the theater presenter and
 * the child lock to the seek presenter; both are created in the extra container on demand. Show
 * calls reuse an existing instance. Hide calls detach the view and drop the reference, so the next
 * show builds a fresh presenter. Orientation strings are matched without regard to case and passed
 * on to the subtitle controller.
 */
package app.tv.player

import android.view.View
import android.view.ViewGroup
import app.partner.feature.MemberManager
import app.player.footer.ControlPanelController
import app.player.footer.DebugInfoController
import app.player.footer.ErrorDialogController
import app.player.footer.ErrorPresenter
import app.player.footer.FooterComponentBinder
import app.player.footer.ImagePresenter
import app.player.footer.ListBinder
import app.player.footer.MemberPanelController
import app.player.footer.MemberStateController
import app.player.footer.PlayerControlPresenter
import app.player.footer.PlayerFooterComponent
import app.player.footer.PlayerOverlayController
import app.player.footer.ProfileController
import app.player.footer.ProgressBarBinder
import app.player.footer.ProgressOverlayBinder
import app.player.footer.ResolutionBinder
import app.player.footer.SpeedSelectorPresenter
import app.player.footer.StateOverlayController
import app.player.footer.SubtitleViewController
import resource.ResourceProvider
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import java.util.Locale
import ad.preroll.AdBreak
import officialredux.ReadinessEvent

class PlayerViewController(
    private val rootView: ViewGroup,
    private val extraContainer: ViewGroup,
    private val store: Store<PlayerOfficialState>,
    private val resourceProvider: ResourceProvider,
    private val memberManager: MemberManager
) {

    private val controlPanelController = ControlPanelController(rootView, store)

    private val errorDialogController = ErrorDialogController(rootView, store)

    private val profileController = ProfileController(rootView, store)

    private val progressOverlayBinder = ProgressOverlayBinder(rootView, store, resourceProvider)

    /**
     * Unlike its neighbours, this binder is attached to the extra container, the same place the
     * on-demand presenters use.
     */
    private val progressBarBinder = ProgressBarBinder(extraContainer, store)

    private val memberStateController = MemberStateController(rootView, store, memberManager)

    private val subtitleViewController = SubtitleViewController(rootView, store)

    private val memberPanelController = MemberPanelController(rootView, store, memberManager)

    private val playerFooterComponent = PlayerFooterComponent(rootView, store, resourceProvider)

    private val stateOverlayController = StateOverlayController(rootView, store)

    private val listBinder = ListBinder(rootView, store)

    private val speedSelectorPresenter: SpeedSelectorPresenter =
        SpeedSelectorPresenter(rootView, store, resourceProvider)

    private val resolutionBinder: ResolutionBinder =
        ResolutionBinder(rootView, store, resourceProvider)

    private val playerControlPresenter = PlayerControlPresenter(rootView, store)

    private val debugInfoController = DebugInfoController(rootView, store)

    private val errorPresenter = ErrorPresenter(rootView, store)

    private val imagePresenter = ImagePresenter(rootView, store)

    /**
     * Null while the ad layer is hidden; hideTheater resets it so a later showTheater creates a
     * new PlayerOverlayController.
     */
    private var theaterPresenter: PlayerOverlayController? = null

    /**
     * Null while the child lock view is absent, following the same create-on-show, drop-on-hide
     * cycle as the theater presenter.
     */
    private var seekPresenter: FooterComponentBinder? = null

    /**
     * A second call keeps the first instance, so repeated showAdLayout or onResourceReady calls
     * don't create another presenter.
     */
    fun showTheater() {
        if (theaterPresenter == null) {
            theaterPresenter =
                PlayerOverlayController(extraContainer, store)
        }
    }

    fun showSeek() {
        if (seekPresenter == null) {
            seekPresenter = FooterComponentBinder(extraContainer, store)
        }
    }

    fun hideTheater() {
        // The view is found through the presenter's binding, and detaching it is the only teardown
        // done here before the reference is dropped.
        val boundView = theaterPresenter?.getPresenter()?.binding?.root
        // Also runs when nothing is shown, because a null view fails the extension's ViewGroup
        // check and is ignored.
        boundView.removeFromParent()
        theaterPresenter = null
    }

    fun hideSeek() {
        // The seek presenter exposes its view through getContentView rather than a binding.
        val boundView = seekPresenter?.presenter?.getContentView()
        boundView.removeFromParent()
        seekPresenter = null
    }

    /**
     * The ad layer: the theater presenter shows the ad view the ad plugin posts.
     */
    fun showAdLayout() = showTheater()

    fun hideAdLayout() = hideTheater()

    /**
     * Labels the ad layer with the break and the ad's place in it, for example "PreRollBreak 2/3";
     * an unknown index or count is left out.
     */
    fun updateAdProgress(type: AdBreak, adIndex: Int?, adCount: Int?) {
        // Has no effect until the ad layer exists, so showAdLayout or onResourceReady must run
        // first.
        val adLayer = theaterPresenter?.getPresenter()?.binding?.root ?: return
        // Both numbers are needed: index 2 with a null count gives only the class name.
        val progress = if (adIndex != null && adCount != null) " $adIndex/$adCount" else ""
        adLayer.contentDescription = type::class.java.simpleName + progress
    }

    /**
     * The child lock view, which the seek presenter holds.
     */
    fun showChildLock() = showSeek()

    /**
     * Drops the ad layer and the child lock view, so the next visibility update starts clean.
     */
    fun resetLayout() {
        // Both hide methods accept an absent presenter, so a reset can run whatever is currently
        // shown.
        hideTheater()
        hideSeek()
    }

    /**
     * Once the episode's resource is ready, the ad layer is laid out so an ad view has a place to
     * attach; it stays empty until the ad plugin posts one.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onResourceReady(event: ReadinessEvent.ResourceReady) {
        showTheater()
    }

    /**
     * Removes the view only when its parent is a ViewGroup; a null receiver or a detached view is
     * left unchanged.
     */
    private fun View?.removeFromParent() {
        val parentView = this?.parent
        if (parentView is ViewGroup) {
            parentView.removeView(this)
        }
    }

    fun setOrientation(orientation: String?) {
        // Lowercasing both sides with Locale.ROOT lets "Landscape" or "PORTRAIT" match. Null or
        // any other string leaves the subtitle orientation unchanged.
        when (orientation?.lowercase(Locale.ROOT)) {
            Orientation.LANDSCAPE.toString().lowercase(Locale.ROOT) -> {
                subtitleViewController.setOrientation(Orientation.LANDSCAPE)
            }

            Orientation.PORTRAIT.toString().lowercase(Locale.ROOT) -> {
                subtitleViewController.setOrientation(Orientation.PORTRAIT)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * The enum names, lowercased, are the only strings setOrientation accepts.
     */
    enum class Orientation {
        LANDSCAPE,
        PORTRAIT
    }
}
