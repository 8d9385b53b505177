package app.player.source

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
     * The episode's stream comes from the drama API's playback source and its keys from the
     * licence API; the API client in this tree offers no call that gives the stream's url, so no
     * source can be built and PlayerWrapper reports the failure.
     */
    override fun createMediaSource(): MediaSource {
        throw IllegalStateException("No playback source for drama $dramaId episode $episodeIndex.")
    }
}
