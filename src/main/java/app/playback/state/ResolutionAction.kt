package app.playback.state

import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams

/**
 * What the player learned about the video qualities of the media it plays.
 */
sealed class ResolutionAction : ReduxAction() {
    /**
     * The saved quality was not found, so the player chooses it by itself.
     */
    data object ResolutionAutoSelected : ResolutionAction()

    /**
     * The qualities on offer once the media is ready; [isValidResolution] tells whether the saved
     * one was among them.
     */
    data class ResolutionUpdated(
        val isValidResolution: Boolean,
        val resolutions: List<ResolutionParams>
    ) : ResolutionAction()
}
