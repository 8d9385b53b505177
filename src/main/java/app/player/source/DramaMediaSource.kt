package app.player.source

import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import dramaclient.DramaApiClient
import app.drama.player.EpisodeInfoListener
import callback.PlaylistCallback
import license.LicenseApi
import media.Playable
import policy.PlaybackPolicy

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
            .createMediaSource(MediaItem.fromUri(url))
    }
}
