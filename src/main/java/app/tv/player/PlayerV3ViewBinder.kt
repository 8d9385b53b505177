/*
 * Builds the TV player screen's footer presenters and controllers in field initializers, so
 * constructing the binder sets them all up and it has no methods. Every one gets the shared player
 * store. All but one get the root view, and three also take the resource provider.
 */
package app.tv.player

import android.view.View
import app.player.footer.ControlPanelController
import app.player.footer.DebugInfoController
import app.player.footer.ErrorDialogController
import app.player.footer.ImagePresenter
import app.player.footer.PlayerFooterComponent
import app.player.footer.ProfileController
import app.player.footer.ProgressBarBinder
import app.player.footer.ProgressOverlayBinder
import app.player.footer.SpeedSelectorPresenter
import app.player.footer.StateOverlayController
import app.player.footer.SubtitleViewController
import resource.ResourceProvider
import app.store.Store
import app.ui.binding.TvPlayerScreenBinding
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState

class PlayerV3ViewBinder(rootView: View, store: Store<PlayerOfficialState>, resourceProvider: ResourceProvider) {

    /**
     * The binding is used only to reach the container that ProgressBarBinder gets in place of the
     * root view.
     */
    private val binding = TvPlayerScreenBinding.bind(rootView)

    private val controlsPresenter = ControlPanelController(rootView, store)

    private val titlePresenter = ErrorDialogController(rootView, store)

    private val centerPresenter = ProfileController(rootView, store)

    private val progressPresenter = ProgressOverlayBinder(rootView, store, resourceProvider)

    /**
     * This is the only member built on a child container rather than the whole root view.
     */
    private val theaterPresenter = ProgressBarBinder(
        binding.theaterV3KeyContainer,
        store
    )

    private val orientationPresenter = SubtitleViewController(rootView, store)

    private val qualityPresenter =
        PlayerFooterComponent(rootView, store, resourceProvider)

    private val captionPresenter = StateOverlayController(rootView, store)

    private val timeBarPresenter = SpeedSelectorPresenter(rootView, store, resourceProvider)

    private val volumePresenter = DebugInfoController(rootView, store)

    private val lockPresenter = ImagePresenter(rootView, store)
}
