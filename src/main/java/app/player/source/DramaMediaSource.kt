package app.player.source

import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import dramaclient.DramaApiClient
import app.drama.player.EpisodeInfoListener
import callback.PlaylistCallback
import license.LicenseApi
import media.Playable
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import policy.PlaybackPolicy
import provider.AccessTokenProvider
import java.util.UUID

/**
 * One episode of a drama, built by EpisodeRequestFactory. [episodeId] is the position (ms) the
 * episode resumes from, as PlayableData and PlaylistPlayer read it.
 */
class DramaMediaSource(
    val dramaId: String,
    val dramaName: String,
    val episodeIndex: Int,
    val episodeName: String,
    val episodeId: Long,
    name: String,
    private val userAgent: String,
    private val dramaApiClient: DramaApiClient,
    private val drmApiClient: LicenseApi,
) : Playable(name) {
    private var urlResolver: PlaylistCallback? = null
    private var listener: EpisodeInfoListener? = null
    private var policy: PlaybackPolicy? = null

    /**
     * The playlist's shared holder of title and origin rules; null leaves urls as fetched.
     */
    fun setUrlResolver(callback: PlaylistCallback?) {
        urlResolver = callback
    }

    fun setListener(listener: EpisodeInfoListener) {
        this.listener = listener
    }

    /** The player's shared policy (static data and member) this episode plays under. */
    fun attachPolicy(policy: PlaybackPolicy) {
        this.policy = policy
    }

    /**
     * The episode's stream is the url of its part (the drama API's playback source, v2, without
     * embedded subtitles). The media factory picks the source from the url: a DASH manifest or
     * plain media. The listener hears of the episode on the main thread once its url is known.
     */
    override fun createMediaSource(): MediaSource {
        val part = dramaApiClient.fetchPlaybackSource(dramaId, episodeIndex, true, false).blockingGet()
        val url = part.mediaSource?.dash?.url
            ?: throw IllegalStateException("No playback source for drama $dramaId episode $episodeIndex.")
        Handler(Looper.getMainLooper()).post { listener?.onEpisodeLoaded(this) }
        return DefaultMediaSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(userAgent))
            .setDrmSessionManagerProvider { drmSessionManager() }
            .createMediaSource(MediaItem.fromUri(url))
    }

    /**
     * A protected stream's keys come from the key delivery host (ClearKey): the CDM's licence
     * request ({"kids":[kid],"type":...}) goes out as its key id and type, with the member's
     * bearer token as the app's other authenticated calls send it; the raw answer is the licence.
     * Clear streams never ask.
     */
    private fun drmSessionManager() = DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
        .build(object : MediaDrmCallback {
            override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray =
                throw UnsupportedOperationException("ClearKey needs no provisioning.")

            override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
                val keys = JSONObject(String(request.data))
                val token = KoinJavaComponent.get<AccessTokenProvider>(AccessTokenProvider::class.java).accessToken()
                return drmApiClient.fetchLicense(token, keys.getJSONArray("kids").getString(0), keys.getString("type"))
                    .blockingGet().bytes()
            }
        })
}
