package app.player.footer

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.extractor.text.Subtitle
import app.androidext.formatFloat
import app.playback.state.PlayerAction2.SkipImpressionTrack
import app.playback.state.PlayerIntent
import app.playback.state.PlayerIntent.Finish
import app.playback.state.PlayerIntent.Restart
import app.playback.state.PlayerIntent.SetInitialData
import app.playback.state.PlayerIntent.SetThumbnails
import app.playback.state.PlayerIntent.SetWatchRecord
import app.playback.state.PlayerIntent.ShowFooter
import app.playback.state.PlayerIntent.Start
import app.playback.state.PlayerIntent.Stop
import app.playback.state.PlayerIntent.TimeChange
import app.store.Store
import app.tv.player.DramaMapper
import app.tv.player.OverlayState
import app.tv.player.PlayerThumbnail
import androidx.media3.extractor.text.webvtt.WebvttParser as SubtitleParser
import app.watch.EpisodeUtils
import adevent.AdOverlayEvent as BadgeEvent
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import drama.model.DramaInfo
import okhttp3.Request
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.playback.model.Chapter
import app.playback.model.Chapter.ChapterType
import app.playback.model.PlaybackInfo
import app.player.control.ChapterKind
import app.player.focus.FocusOption
import app.player.resolution.ResolutionUtils
import resource.ResourceProvider
import ui.player.overlay.FooterContainerImpl as FooterUiView
import java.util.concurrent.TimeUnit

class PlayerFooterComponent(
    private val rootView: View,
    private val store: Store<*>,
    private val resourceProvider: ResourceProvider
) {

    companion object

    /**
     * The footer view gets the same store, so it can dispatch or read state alongside this
     * component.
     */
    private val view = FooterUiView(rootView, store)
    /**
     * Set only by setChapters from the current playback's chapters; on every time tick,
     * updateSkipButtons checks the position against its start..end range.
     */
    private var prelude: Chapter? = null
    /**
     * The postlude counterpart of prelude. It is also reset in setChapters and read in
     * updateSkipButtons.
     */
    private var postlude: Chapter? = null

    /**
     * Must be assigned before showTrackPicker runs, because its fallback reads this track's
     * episodes to find the next one.
     */
    private var currentTrack: DramaInfo? = null

    init {
        // On each state emission, visibility flags are pushed to the view. A null currentSpeed or
        // currentResolution leaves the label it already shows unchanged.
        store.subscribeTo(FooterComponentState::class.java) { state ->
            setLooping(state.isLive == true)
            view.setSpeedVisible(state.isSpeedEnable)
            view.setSubtitleVisible(state.isSubtitleSettingsEnable)
            view.setQualityVisible(state.isResolutionEnable)
            view.setPlaybackFocus(state.isOptionEnable)
            view.setOverlayVisible(state.isEpisodeEnable)
            state.currentSpeed?.also { x ->
                view.setSpeedLabel(formatSpeed(x))
            }
            state.currentResolution?.also { x ->
                view.setQualityLabelText(formatResolution(x))
            }
        }
        store.subscribeTo(PlayerIntent::class.java) {
            when (it) {
                is Stop -> {
                    view.hide()
                }
                is ShowFooter -> {
                    view.showFooter(it.withAnimation)
                    // Called before the focus switch below. Its check is posted 300 ms later, so
                    // it reads the lock flags after this intent has been handled.
                    onSettingsPanel(it.requestFocusOn)
                    when (it.requestFocusOn) {
                        FocusOption.SPEED -> view.focusSpeedButton()
                        FocusOption.QUALITY -> view.focusQualityButton()
                        FocusOption.SUBTITLE_SETTINGS -> view.focusSubtitleButton()
                        FocusOption.PRELUDE -> view.focusPreludeButton()
                        FocusOption.POSTLUDE -> view.focusNextEpisodeButton()
                        else -> view.focusTimeBar()
                    }
                }
                is TimeChange -> {
                    updateProgress(
                        position = it.positionInMillis,
                        bufferedPosition = it.bufferedPositionInMillis,
                        duration = it.durationInMillis
                    )
                }
                is SetThumbnails -> {
                    loadThumbnails(it.thumbnailsLink)
                }
                is Start -> {
                    view.clearThumbnails()
                }
                is Finish -> {
                    view.showThumbnailsAndScroll()
                }
                is Restart -> {
                    view.hideThumbnailsNow()
                }
                is SetInitialData -> {
                    // Skip buttons and their locks are cleared first. The next TimeChange then
                    // turns them back on only if the position falls inside a chapter of the new
                    // playback.
                    view.setInputLocked(false)
                    view.setLocked(false)
                    view.setPreludeVisible(false)
                    view.setNextEpisodeVisible(false)
                    // Order matters: the mapped track has to exist before showTrackPicker, and
                    // setChapters replaces the previous episode's ranges.
                    currentTrack = DramaMapper.toDramaDetail(it.dramaInfo)
                    showTrackPicker(it.episodeId, it.btsPlaylist)
                    setChapters(it.playback, it.nextPlayback)
                }
                is SetWatchRecord -> {
                    // A null index from DramaMapper becomes an empty map, so the view always
                    // receives a map.
                    view.setSegments(DramaMapper.indexById(it.watchRecords) ?: mutableMapOf())
                }
            }
        }
        // Only Breakpoints events are used; every other badge event is ignored.
        store.subscribeTo(BadgeEvent::class.java) { event ->
            if (event is BadgeEvent.Breakpoints) {
                view.setBreakpoints(event.breakpoint, event.usedBreakpoint)
            }
        }
    }

    /**
     * Default next-episode state: no selection, play-next blocked, and the VIP label. The
     * selection paths below overwrite it when a next episode is found.
     */
    private fun resetQuality() {
        view.setSelectedIndex(null)
        view.setPlayNextBlocked(true)
        view.setNextEpisodeLabel(resourceProvider.getString(R.string.append_episode_label_vip))
    }

    /**
     * Auto uses its own label. Any other resolution is formatted from the label ResolutionUtils
     * builds from its width and height.
     */
    private fun formatResolution(params: ResolutionParams): String {
        return when (params) {
            is ResolutionParams.Auto -> resourceProvider.getString(R.string.player_label_auto0)
            else -> resourceProvider.getString(
                R.string.player_label_resolution,
                ResolutionUtils.getLabel(params.width, params.height)
            )
        }
    }

    /**
     * Normal speed has a fixed label. Other speeds insert the formatFloat text of params.speed
     * into the label string.
     */
    private fun formatSpeed(params: SpeedParams) =
        when (params) {
            is SpeedParams.Normal -> resourceProvider.getString(R.string.player_label_speed_up0)
            else -> resourceProvider.getString(R.string.player_label_speed_up, formatFloat(params.speed))
        }

    /**
     * Builds thumbnails from WebVTT cues whose text has the form path#...=x,y,w,h. For example,
     * "a.jpg#xywh=0,90,160,90" gives path "a.jpg" and a crop of x 0, y 90, width 160, height 90.
     * Event times are in microseconds and are divided down to milliseconds. With a batch size of
     * 10 and 25 event times, cues 0, 10 and 20 are used. Each one ends at the very next event
     * time, not at the next thumbnail's start.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun parseThumbnails(
        commonLink: String,
        track: Subtitle
    ): List<PlayerThumbnail> {
        val parsedUrl = Uri.parse(commonLink)
        // Links on this one host get a "/" appended to the base and use every 4th cue. All other
        // hosts use every 10th cue.
        val isTheater = parsedUrl.host == "theater.kktv.com.tw"
        var commonLink = commonLink
        val batchSize = if (isTheater) {
            commonLink += "/"
            4
        } else {
            10
        }
        val list = mutableListOf<PlayerThumbnail>()
        // The last event time only ends the cue before it: no thumbnail starts there.
        for (index in 0 until track.eventTimeCount - 1) {
            // Only every batchSize-th cue becomes a thumbnail
            if (index % batchSize == 0) {
                val time = track.getEventTime(index)
                val start = time.div(1000)
                val end = track.getEventTime(index + 1).div(1000)
                val cues = track.getCues(time)
                // A time with no cue adds no thumbnail. A cue text with no "=" still adds one,
                // with all four crop values set to 0.
                val cue = cues.getOrNull(0)
                val split = cue?.text?.split("#")
                split?.firstOrNull()?.let { path ->
                    val data = cue?.text?.split("=")?.takeIf { it.size > 1 }?.lastOrNull()?.split(",")
                    list.add(
                        PlayerThumbnail(
                            imageUrl = commonLink + path,
                            startTimeInMillis = start,
                            endTimeInMillis = end,
                            x = data?.getOrNull(0)?.toInt() ?: 0,
                            y = data?.getOrNull(1)?.toInt() ?: 0,
                            width = data?.getOrNull(2)?.toInt() ?: 0,
                            height = data?.getOrNull(3)?.toInt() ?: 0
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * Live state shows the overlay; any other state hides it.
     */
    private fun setLooping(loop: Boolean) {
        view.setMode(if (loop) OverlayState.Shown else OverlayState.Hidden)
    }

    /**
     * Both ranges include their ends. For example, a prelude of 0..90000 and a position of 45000
     * show the prelude button, lock input and turn playback focus off.
     */
    private fun updateSkipButtons(position: Long) {
        prelude?.run {
            val s = position in start..end
            view.setPreludeVisible(s)
            view.setInputLocked(s)
        }
        postlude?.run {
            val s = position in start..end
            view.setNextEpisodeVisible(s)
            view.setLocked(s)
        }
        if (prelude != null || postlude != null) {
            // A missing chapter falls back to the range 0..0, so position 0 also turns playback
            // focus off whenever only one chapter exists.
            val show = !(position in (prelude?.start ?: 0)..(prelude?.end
                ?: 0) || position in (postlude?.start
                ?: 0)..(postlude?.end ?: 0))
            view.setPlaybackFocus(show)
        }
    }

    /**
     * Each argument that is null is skipped. When both position and buffered position are null,
     * for example a duration-only update, the thumbnail strip is trimmed and rebuilt instead.
     */
    private fun updateProgress(position: Long?, bufferedPosition: Long?, duration: Long?) {
        position?.also { pos ->
            view.setCurrentPosition(pos)
            updateSkipButtons(pos)
        }
        bufferedPosition?.also { bfs ->
            view.seekToPosition(bfs)
        }
        duration?.also { dur ->
            view.updateDuration(dur)
        }
        if (position == null && bufferedPosition == null) {
            view.removeThumbnailsAfter()
            view.buildThumbnails()
        }
    }

    /**
     * Selects the entry after the current episode. For the playlist ["11","12","13"], episode 12
     * is at index 1, so index 2 is selected. Episode 13 is at the last index and a missing id
     * gives -1; both fail the range check and leave the reset state from resetQuality.
     */
    private fun selectIndex(
        episodeId: Int,
        btsPlaylist: List<String>
    ) {
        val idx = btsPlaylist.indexOf(episodeId.toString())
        if (idx in 0 until btsPlaylist.lastIndex) {
            val index = idx + 1
            view.setSelectedIndex(index)
            view.setPlayNextBlocked(false)
            view.setNextEpisodeLabel(resourceProvider.getString(R.string.append_episode_label_next0))
        }
    }

    private fun showTrackPicker(
        episodeId: Int?,
        btsPlaylist: List<String>
    ) {
        // Resetting first means a null episodeId, the last episode, or a callback reporting next
        // as true all end in the blocked state.
        resetQuality()
        if (episodeId != null) {
            if (btsPlaylist.isNotEmpty()) {
                selectIndex(episodeId, btsPlaylist)
            } else {
                val episodeList = currentTrack?.episodes
                // Used only when there is no playlist. The callback's index is taken as the
                // selection when next is false.
                EpisodeUtils.helper.notifyNextEpisode(episodeId, episodeList) { next, index, _, _ ->
                    if (next) {
                        resetQuality()
                    } else {
                        view.setSelectedIndex(index)
                        view.setPlayNextBlocked(false)
                        view.setNextEpisodeLabel(resourceProvider.getString(R.string.append_episode_label_next0))
                    }
                }
            }
        }
    }

    /**
     * Both chapters are cleared first, so a playback without chapters removes the skip ranges. If
     * a type appears more than once, the last one is kept in the field, but the view is called for
     * each.
     */
    private fun setChapters(playback: PlaybackInfo?, nextPlayback: PlaybackInfo?) {
        prelude = null
        postlude = null
        playback?.chapters?.forEach {
            when (it.type) {
                ChapterType.PRELUDE -> {
                    prelude = it
                    view.setSeekTarget(it.end)
                }
                ChapterType.POSTLUDE -> {
                    postlude = it
                    view.setSegment(it)
                }
            }
        }
        // The next playback's chapters go to separate view setters and do not change prelude or
        // postlude.
        nextPlayback?.chapters?.forEach {
            when (it.type) {
                ChapterType.PRELUDE -> {
                    view.setBreakpointEnd(it.end)
                }
                ChapterType.POSTLUDE -> {
                    view.setCurrentSegment(it)
                }
            }
        }
        // Passes null when there is no next playback.
        view.setLastBreakpoint(nextPlayback?.endInMillis)
    }

    private fun loadThumbnails(url: String?) {
        // A null or empty link clears the strip and starts no request.
        if (url.isNullOrEmpty()) {
            view.clearThumbnails()
            return
        }
        // The download runs on the IO dispatcher. Every view change is posted back to the main
        // dispatcher.
        MainScope().launch(Dispatchers.IO) {
            // A new client is built for each load, with connection retry and a 16-second connect
            // timeout.
            val httpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(16, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url(url)
                .build()
            val bytes: ByteArray?
            try {
                httpClient.newCall(request)
                    .execute().use { response ->
                        bytes = if (response.isSuccessful) {
                            response.body?.bytes()
                        } else {
                            MainScope().launch(Dispatchers.Main) { view.clearThumbnails() }
                            null
                        }
                    }
                bytes?.also { data ->
                    MainScope().launch(Dispatchers.Main) {
                        // The base link is the URL without its last segment; for example,
                        // ".../vtt/thumbs.vtt" gives ".../vtt". Parsing happens on the main
                        // dispatcher, outside the try block.
                        val cues = parseThumbnails(
                            commonLink = url.substringBeforeLast("/", ""),
                            track = SubtitleParser().parseToLegacySubtitle(data, 0, data.size)
                        )
                        view.setThumbnails(cues)
                    }
                }
            } catch (e: Exception) {
                MainScope().launch(Dispatchers.Main) { view.clearThumbnails() }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Not called for PRELUDE or POSTLUDE focus. Otherwise, 300 ms later it dispatches a skip
     * impression based on the view's lock flags: PRELUDE while input is locked, otherwise
     * RECOMMEND or NEXT while locked, depending on whether play-next is blocked.
     */
    fun onSettingsPanel(requestFocusOn: FocusOption?) {
        if (requestFocusOn != FocusOption.PRELUDE && requestFocusOn != FocusOption.POSTLUDE) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (view.isInputLocked()) {
                    store.dispatch(SkipImpressionTrack(ChapterKind.PRELUDE))
                } else if (view.isLocked()) {
                    if (view.isPlayNextBlocked()) {
                        store.dispatch(SkipImpressionTrack(ChapterKind.RECOMMEND))
                    } else {
                        store.dispatch(SkipImpressionTrack(ChapterKind.NEXT))
                    }
                }
            }, 300)
        }
    }
}
