package adtype

import app.playback8.AdPlaybackPresenter

/**
 * The ad settings the player uses instead of the served ones while the ad-config-override flag is
 * on (a debug aid). Until something overrides a value it holds the presenter's defaults.
 */
class AdConfigOverride {
    private val adConfig = AdPlaybackPresenter.Options()

    fun getAdConfig(): AdPlaybackPresenter.Options = adConfig
}
