package app.deeplink.strategy

import app.navigation.AppNavigator
import playback.start.StartPlaybackOp

/**
 * Opens the drama's info page; with a [playbackOp] the page goes on to start that episode or
 * behind-the-scenes video.
 */
class DramaIntroStrategy(
    private val router: AppNavigator,
    private val dramaId: String,
    private val source: String?,
    private val playbackOp: StartPlaybackOp?
) : DeepLinkStrategy {

    override fun execute() {
        router.showDramaInfo(dramaId, source, playbackOp)
    }

    override fun toString(): String {
        return "DramaIntroStrategy(dramaId=$dramaId, source=$source, playbackOp=$playbackOp)"
    }
}
