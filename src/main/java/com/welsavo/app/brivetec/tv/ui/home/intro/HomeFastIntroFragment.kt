/*
 * Shows a featured item's poster, title, badge and caption, and plays a preview clip with
 * subtitles while the tab is started. The view model supplies top info and preview state through
 * LiveData, and bind forwards a WatchItem to it. Playback exists only between onTabStart and
 * onTabStop or onPause. startPreview builds a PlayerPresenter on the preview surface, routes
 * player errors to tracking and applies the latest preview state. stopPreview releases the player
 * and clears the error handler. bindPreviewState chooses between a URL source and an episode
 * download request by the state's subtype.
 */
package com.welsavo.app.brivetec.tv.ui.home.intro

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import analytics2.EventTracker
import app.ui.binding.VideoPlayerBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import app.drama.display.WatchItem
import error.ErrorInfo
import app.util.ImageUrls
import app.imageutil.GlideHelper
import app.imageutil.crossFade
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.player.presenter.PlayerPresenter
import ui.player.presenter.PreviewOverlayController
import player.EpisodeRequestFactory
import player.SubtitleStyles
import app.player2.EpisodeAction2 as PlayerErrorHandler
import app.player2.VideoSizeLogger
import app.tv.presenter.PresenterCallbacks
import introinfo.ProgramPreviewParameter as PreviewEpisode
import introinfo.PreviewParameter as PreviewState
import introinfo.LivePreviewParameter as PreviewUrl
import introinfo.TopInfo
import source.UrlSource

/**
 * Fast intro tab fragment for the home screen.
 * Shows a preview clip of featured content.
 */
class HomeFastIntroFragment : LineBaseFragment(), PresenterCallbacks {

    private val viewModel: HomeFastIntroViewModel by viewModel()
    private lateinit var binding: VideoPlayerBinding
    /**
     * Null outside a running preview, so the stop and play calls in bindPreviewState do nothing
     * then.
     */
    private var player: PlayerPresenter? = null

    @SuppressLint("UnsafeOptInUsageError")
    private var subtitleView: SubtitleView? = null

    /**
     * Resolved on first use, which needs an attached context; onViewCreated is the first caller.
     */
    private val primaryColor by lazy { resolvePrimaryColor() }
    private val secondaryColor by lazy { resolveSecondaryColor() }
    private val presenter: EpisodeRequestFactory by lazy { createPresenter() }
    private val tracker: EventTracker by inject()

    /**
     * Guards startPreview and stopPreview so repeated tab starts or stops, or onPause after
     * onTabStop, neither build nor release twice.
     */
    private var previewStarted = false

    private fun startPreview() {
        if (previewStarted) return

        val overlay = PreviewOverlayController().apply {
            setView(binding.iconView)
        }

        // Errors reported through the shared handler are mapped to ErrorInfo and passed to
        // showError; stopPreview removes this handler again.
        PlayerErrorHandler.setHandler { throwable ->
            showError(service.map(throwable))
        }

        val newPlayer = PlayerPresenter(requireContext(), overlay).apply {
            createDefaultPlayer()
            attachSurface(binding.homeFastIntroPreviewSurface)
            requirePlayer().addListener(object : Player.Listener {
                @SuppressLint("UnsafeOptInUsageError")
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    // applyVideoAspect is handed over as the callback that receives the alignment
                    // flag and aspect ratio.
                    VideoSizeLogger.reportVideoSize(videoSize, ::applyVideoAspect)
                }

                @SuppressLint("UnsafeOptInUsageError")
                override fun onCues(cues: List<Cue>) {
                    subtitleView?.setCues(cues)
                }
            })
        }
        player = newPlayer
        previewStarted = true
        // Applies a preview state that arrived while no player existed, since the observer's
        // earlier call had nothing to play on.
        viewModel.previewParameterLiveData.value?.let { bindPreviewState(it) }
    }

    override fun onTabStart() {
        startPreview()
    }

    override fun onTabStop() {
        stopPreview()
    }

    private fun stopPreview() {
        if (!previewStarted) return
        player?.let { it.release() }
        player = null
        PlayerErrorHandler.setHandler(null)
        previewStarted = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the fragment pauses, even while its tab is shown; only
        // onTabStart starts it again.
        stopPreview()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val subtitleView = ViewCompat.requireViewById<SubtitleView>(view, R.id.subtitleView)
        // Style 0 is applied here; bindPreviewState switches to style 1 when
        // SubtitleStyles.containsStyle holds for an episode's area.
        SubtitleStyles.applyStyle(subtitleView, 0, primaryColor, secondaryColor)
        this.subtitleView = subtitleView

        observeViewModel()
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.topInfoLiveData.observe(viewLifecycleOwner) { topInfo ->
            bindTopInfo(topInfo)
        }
        viewModel.previewParameterLiveData.observe(viewLifecycleOwner) { state ->
            bindPreviewState(state)
        }
    }

    override fun onPause2() {
        // switchTo calls this on the tab being hidden, which tells the view model the screen
        // anchor changed.
        viewModel.screenAnchorChange()
    }

    // -- UI binding --

    private fun bindTopInfo(topInfo: TopInfo) {
        // Loads the medium size variant of the poster URL, with a placeholder colour until it
        // arrives.
        GlideHelper.with(this)
            .load(ImageUrls.replaceSize(topInfo.posterUrl, "medium"))
            .placeholder(R.color.placeholder)
            .crossFade()
            .into(binding.iconView)

        with(binding) {
            badgeView.text = topInfo.badge
            titleView.text = topInfo.title
            captionView.text = topInfo.caption
            homeFastIntroLiveLabel.visibility = if (topInfo.isLive) View.VISIBLE else View.GONE
        }
    }

    private fun bindPreviewState(state: PreviewState) {
        with(binding) {
            // The surface turns INVISIBLE rather than GONE, so it keeps its layout space when the
            // state is not playable.
            homeFastIntroGradeMask.visibility = if (state.isRestricted) View.VISIBLE else View.GONE
            homeFastIntroPreviewSurface.visibility = if (state.isPlayable) View.VISIBLE else View.INVISIBLE
        }

        // Earlier playback always stops before a new state is applied, so a non-playable state
        // leaves the surface idle. Before startPreview the player is null and the state is played
        // once startPreview applies it.
        player?.stop()
        // URL states play their address directly, episode states build a download request and
        // start at state.position, and other subtypes get only the visibility changes above.
        when (state) {
            is PreviewUrl -> {
                if (state.isPlayable) {
                    val source = UrlSource(state.playbackUrl)
                    player?.play(source)
                }
            }
            is PreviewEpisode -> {
                if (state.isPlayable) {
                    val factory = presenter.createDownloadRequest(state.dramaId, state.episodeId)
                    player?.play(factory, state.position)

                    // Subtitle style is re-chosen per episode from its area id.
                    val style = SubtitleStyles.containsStyle(state.areaId)
                    subtitleView?.let { SubtitleStyles.applyStyle(it, if (style) 1 else 0, primaryColor, secondaryColor) }
                }
            }
            else -> {}
        }
    }

    // -- Video aspect ratio --

    @SuppressLint("UnsafeOptInUsageError")
    private fun applyVideoAspect(aligned: Boolean, aspectRatio: Float) {
        with(binding.aspectFrame) {
            // The ratio comes from the video size callback; when aligned is true the frame sits
            // bottom-start, otherwise bottom-centre.
            setAspectRatio(aspectRatio)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = if (aligned) Gravity.BOTTOM or Gravity.START else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
        }
    }

    // -- Helpers --

    private fun resolveSecondaryColor(): Int = ContextCompat.getColor(requireContext(), R.color.white50)

    private fun resolvePrimaryColor(): Int = ContextCompat.getColor(requireContext(), R.color.white)

    private fun createPresenter(): EpisodeRequestFactory {
        // Each get() resolves one constructor dependency from Koin by its parameter type.
        return EpisodeRequestFactory(get(), get(), get())
    }

    private fun showError(errorInfo: ErrorInfo) {
        val trackingState = viewModel.trackingLiveData.value
        // Uses the first line of the cause's message as detail; without a cause or message it
        // falls back to errorInfo.buildMessage().
        val sub = errorInfo.throwable.cause?.message
            ?.lineSequence()
            ?.firstOrNull()
            ?: errorInfo.buildMessage()
        // Tracking fields that are missing are sent as empty strings.
        tracker.reportPlaybackError(
            trackingState?.contentId ?: "",
            trackingState?.contentName ?: "",
            trackingState?.episodeNumber ?: "",
            errorInfo.code.toString(),
            sub
        )
    }

    override fun bind(data: Any) {
        // Callers must pass a WatchItem, because the cast fails for any other type.
        viewModel.screenUpdate(data as WatchItem)
    }

    companion object {
        /** Creates a new empty fragment, data input based on [bind] method. */
        fun create(): HomeFastIntroFragment {
            // Arguments stay empty; content arrives later through bind.
            val args = Bundle()
            return HomeFastIntroFragment().apply {
                arguments = args
            }
        }
    }
}
