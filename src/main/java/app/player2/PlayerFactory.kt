package app.player2

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.util.Clock
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import app.player.tracks.CustomRenderersFactory
import app.player.tracks.DualTextTrackSelector

/**
 * Builds the players of the app's screens (callers also know it as PlayerWrapperFactory): the
 * custom renderers, the dual subtitle track selector and the app's buffer sizes.
 */
@SuppressLint("UnsafeOptInUsageError")
object PlayerFactory {
    @JvmStatic
    fun create(context: Context?): PlayerWrapper {
        val appContext = checkNotNull(context).applicationContext
        return PlayerWrapper(
            appContext,
            CustomRenderersFactory(appContext),
            DualTextTrackSelector(appContext),
            LoadControlProvider.createLoadControl(),
            DrmSessionManager.DRM_UNSUPPORTED,
            DefaultBandwidthMeter.getSingletonInstance(appContext),
            DefaultAnalyticsCollector(Clock.DEFAULT),
            Util.getCurrentOrMainLooper()
        )
    }

    /**
     * Like [create], with the caller's renderers and track selector (the v3 player's performance
     * renderers and its own selector).
     */
    @JvmStatic
    fun create(context: Context?, renderersFactory: RenderersFactory, trackSelector: TrackSelector): PlayerWrapper {
        val appContext = checkNotNull(context).applicationContext
        return PlayerWrapper(
            appContext,
            renderersFactory,
            trackSelector,
            LoadControlProvider.createLoadControl(),
            DrmSessionManager.DRM_UNSUPPORTED,
            DefaultBandwidthMeter.getSingletonInstance(appContext),
            DefaultAnalyticsCollector(Clock.DEFAULT),
            Util.getCurrentOrMainLooper()
        )
    }
}
