package controller

import android.view.View
import app.player.footer.ControlPanelController
import app.player.footer.DebugInfoController
import app.player.footer.ErrorDialogController
import app.player.footer.ErrorPresenter
import app.player.footer.ImagePresenter
import app.player.footer.ListBinder
import app.player.footer.PlayerControlPresenter
import app.player.footer.PlayerFooterComponent
import app.player.footer.ProfileController
import app.player.footer.ProgressOverlayBinder
import app.player.footer.ResolutionBinder
import app.player.footer.SpeedSelectorPresenter
import app.player.footer.StateOverlayController
import app.player.footer.SubtitleViewController
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import resource.ResourceProvider

/**
 * The player screen's controllers for a player without member panels or an extra container, as
 * the BTS player is: the same fixed controllers PlayerViewController builds, bound to rootView,
 * less the member state, member panel and progress bar ones. Each subscribes to the store itself.
 */
class ControlsPresenter(
    rootView: View,
    store: Store<PlayerOfficialState>,
    resourceProvider: ResourceProvider
) {
    private val controlPanelController = ControlPanelController(rootView, store)

    private val errorDialogController = ErrorDialogController(rootView, store)

    private val profileController = ProfileController(rootView, store)

    private val progressOverlayBinder = ProgressOverlayBinder(rootView, store, resourceProvider)

    private val subtitleViewController = SubtitleViewController(rootView, store)

    private val playerFooterComponent = PlayerFooterComponent(rootView, store, resourceProvider)

    private val stateOverlayController = StateOverlayController(rootView, store)

    private val listBinder = ListBinder(rootView, store)

    private val speedSelectorPresenter = SpeedSelectorPresenter(rootView, store, resourceProvider)

    private val resolutionBinder = ResolutionBinder(rootView, store, resourceProvider)

    private val playerControlPresenter = PlayerControlPresenter(rootView, store)

    private val debugInfoController = DebugInfoController(rootView, store)

    private val errorPresenter = ErrorPresenter(rootView, store)

    private val imagePresenter = ImagePresenter(rootView, store)
}
