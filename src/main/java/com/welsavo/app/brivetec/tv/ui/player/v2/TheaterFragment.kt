/*
 * Hosts a leanback TV video screen that plays either a single http or https URL or a drama
 * episode, read from saved state or from intent extras. Depending on Util.SDK_INT, setupPlayer
 * builds the player wrapper, playlist manager, surface controller, leanback controls and media
 * session in onStart or onResume. releasePlayer tears them down again in onStop or onPause, after
 * the state is saved and progress is reported. Playback begins only once subscribeAccess sees an
 * auth state or times out; startPlayback then plays the item and loads drama info, which
 * onMediaDetailLoaded turns into a playlist of all episodes. Player and playlist callbacks feed
 * the timed collectors, the watch record trigger, the postlude lookup, the trackers and the result
 * returned when the activity finishes.
 */
package com.welsavo.app.brivetec.tv.ui.player.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ControlButtonPresenterSelector
import app.staticdata.StaticDataRepository as DramaApiClient
import auth.AuthRepository
import trigger.PlayerEventHandler
import trigger.BreakpointTrigger as TimedCollector
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.entity.player.TheaterState
import com.welsavo.tracker.Tracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.ActionBarBinding
import app.ui.binding.SubtitleLayoutBinding
import dramaclient.DramaApiClient as DramaRepository
import api.model.DramaInfo
import app.player.source.DramaMediaSource as PlaybackItem
import error.ErrorMapper
import app.tracker.event.EpisodeEntranceEvent
import app.tracker.event.EpisodePlayStartEvent
import extension.getExtraValue
import app.brivetec.recommendation.RecommendationRepository as WatchHistoryRepository
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import logging.Logger.AppLogger
import app.network3.HttpClientFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import media.Playable
import app.player.source.UrlMediaSource as UrlPlayable
import app.playback4.PlaybackRepository
import app.playback.model.PlaybackInfo
import app.player2.EpisodeAction2 as PlayerErrorHandler
import app.player2.PlayerWrapper
import app.player2.PlayerFactory as PlayerWrapperFactory
import player.EpisodeRequestFactory as PlayableFactory
import playerutil.PlayerUiUtils
import playback2.Playlist
import playback2.NoOpPlaybackListener as PlaylistListener
import playback2.PlaybackController as PlaylistManager
import queue.PlaybackQueue as PlaylistStore
import policy.PlaybackPolicy
import app.partner.feature.MemberManager as DramaProvider
import playback.ViewTimeTrigger as AccumulatedPlayTimer
import playback.WatchRecordTrigger as IntervalTimer
import app.dorveto.PlayTriggerAction as LastPointTracker
import app.dorveto.WatchRecordTrigger
import androidx.media3.exoplayer.util.DebugTextViewHelper as PlayerDebugTextViewHelper
import app.tv.playerui.TvPlayerControls
import cache.CacheTimer as WatchTimeRecorder
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.leanback.media.PlayerAdapter
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.common.util.Util

@SuppressLint("UnsafeOptInUsageError")
open class TheaterFragment : VideoSupportFragment() {
    private lateinit var binding: SubtitleLayoutBinding
    private lateinit var errorBinding: ActionBarBinding
    /**
     * Null until setupPlayer runs with an attached activity, and reset to null by releasePlayer,
     * so every use goes through a safe call.
     */
    private var playbackGlueHost: TvPlayerControls? = null
    private lateinit var mPlaybackGlueHost: VideoSupportFragmentGlueHost
    /**
     * Rebuilt by updateControls each time the playlist or its index changes; setupPlayer attaches
     * it to the controls row.
     */
    private var primaryActions = ArrayObjectAdapter(ControlButtonPresenterSelector())
    private var secondaryActions = ArrayObjectAdapter(ControlButtonPresenterSelector())
    private lateinit var playPauseAction: PlaybackControlsRow.PlayPauseAction
    private lateinit var skipPreviousAction: PlaybackControlsRow.SkipPreviousAction
    private lateinit var skipNextAction: PlaybackControlsRow.SkipNextAction
    private lateinit var fastForwardAction: PlaybackControlsRow.FastForwardAction
    private lateinit var rewindAction: PlaybackControlsRow.RewindAction
    private var playerAdapter: PlaybackSurfaceController? = null
    private var playerWrapper: PlayerWrapper? = null
    private var playlistManager: PlaylistManager? = null
    private var playerConfig: androidx.media3.exoplayer.trackselection.TrackSelector? = null
    private lateinit var mediaSession: MediaSessionCompat
    private var rootView: View? = null
    private lateinit var debugTextViewHelper: DebugTextViewHelper
    /**
     * Set by onMediaItemLoaded and cleared on teardown; saveTheaterState, reportProgress, the back
     * handler and the trigger lambdas all read it.
     */
    private var currentPlayable: Playable? = null
    /**
     * Becomes true only when the loaded item is the last in its playlist; finishWithPlayable
     * returns it to the caller.
     */
    private var isShowRecommend = false
    /**
     * Set the first time the progress listener sees the player actually playing, and never reset;
     * finishWithPlayable sets a result only when it is true.
     */
    private var isPlaybackStarted = false
    private var isActive: Boolean = false
    private lateinit var playerUiUtils: PlayerUiUtils
    private var dramaInfoDisposable: Disposable? = null
    private var mediaDetail: DramaInfo? = null
    /**
     * Start of the current episode's POSTLUDE chapter, or null if there is none or it has not
     * loaded yet; onMediaChanging clears it.
     */
    private var postludeStartMillis: Long? = null
    /**
     * Whole second of the last progress callback; PlaybackProgressListener compares against it to
     * count seconds watched.
     */
    private var lastPlaybackSecond: Long = 0
    private var playbackSubscription: Disposable? = null
    private var timerSubscription: Disposable? = null
    private var sessionSubscription: Disposable? = null
    private var postludeSubscription: Disposable? = null
    /**
     * Restored in onCreate and rewritten by saveTheaterState; parsePlayable and loadMediaDetail
     * prefer its fields over the intent extras.
     */
    private var theaterState: TheaterState? = null
    private var playerEventHandler: PlayerEventHandler? = null

    private val dramaRepository: DramaRepository by inject()
    private val playbackRepository: PlaybackRepository by inject()
    private val watchHistoryRepository: WatchHistoryRepository by inject()
    /**
     * Built on first use from three scoped Koin dependencies.
     */
    private val playableFactory by lazy {
        PlayableFactory(getKoinScope().get(), getKoinScope().get(), getKoinScope().get())
    }
    private val authRepository: AuthRepository by inject()
    private val playbackPolicy = PlaybackPolicy()
    private val dramaProvider: DramaProvider by inject()
    private val watchTimeRecorder: WatchTimeRecorder by inject()
    private val accumulatedPlayTimer = AccumulatedPlayTimer()
    /**
     * The playable is passed as a lambda, so the tracker always reads the fragment's latest
     * currentPlayable, not the one present at construction.
     */
    private val lastPointTracker =
        LastPointTracker(getKoinScope().get(), { currentPlayable }, getKoinScope().get())
    /**
     * Starts disabled; onReady enables it and onMediaChanging disables it again, so time counts
     * only while an item is ready.
     */
    private val effectPlayCollector =
        TimedCollector(accumulatedPlayTimer, lastPointTracker).apply { isEnabled = false }
    private val watchRecordTimer = IntervalTimer(10L)
    /**
     * Each lambda reads the fragment field when it is called, so the trigger sees the current
     * drama info, drama item and postlude start.
     */
    private val watchRecordTrigger = WatchRecordTrigger(
        getKoinScope().get(),
        dramaProvider,
        getKoinScope().get(),
        getKoinScope().get(),
        { mediaDetail },
        { currentPlayable as? PlaybackItem },
        { postludeStartMillis }
    )
    /**
     * Also starts disabled; onReady enables it only for logged-in members.
     */
    private val watchRecordCollector =
        TimedCollector(watchRecordTimer, watchRecordTrigger).apply { isEnabled = false }
    val errorMapper: ErrorMapper by inject()

    // region Playback setup
    private fun setupPlayer() {
        // Cleared first so nothing from an earlier player instance stays visible before the new
        // player loads an item.
        currentPlayable = null
        // The error handler reaches the fragment only through this weak reference; once the
        // fragment has been collected, errors are dropped.
        val fragmentRef = WeakReference(this)
        PlayerErrorHandler.setHandler { e -> fragmentRef.get()?.showPlayerError(e) }

        // The track selector built here is configured but not handed to the player.
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        // Keeping FLAG_KEEP_SCREEN_ON tied to isPlaying lets the screen sleep while paused or
        // buffering.
        DefaultTrackSelector(requireContext(), trackSelectionFactory).setParameters(DefaultTrackSelector.ParametersBuilder().build())

        val player = PlayerWrapperFactory.create(activity)
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // This follows the actual playing state rather than playWhenReady. The screen
                // stays on and the button shows pause only while actually playing.
                activity?.window?.run {
                    if (isPlaying) {
                        addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
                playPauseAction.index = if (isPlaying) {
                    PlaybackControlsRow.PlayPauseAction.INDEX_PAUSE
                } else {
                    PlaybackControlsRow.PlayPauseAction.INDEX_PLAY
                }
                playbackGlueHost?.updateAction(playPauseAction)
            }

            override fun onCues(cues: List<Cue>) {
                // Cues come from the player and are drawn on the overlay subtitle view styled in
                // onViewCreated.
                binding.subtitleView.setCues(cues)
            }
        })

        // Counts seconds watched and marks playback as started; see PlaybackProgressListener.
        player.addProgressListener(PlaybackProgressListener(player, this))

        player.addPlayerListener(object : PlayerWrapper.PlayerCallback {
            override fun onReady(playable: Playable?) {
                // A successful ready state also clears any error bar left from a failed attempt or
                // a retry.
                hideError()
                effectPlayCollector.isEnabled = true
                watchRecordCollector.isEnabled = dramaProvider.isMemberLoggedIn()
            }

            override fun onBuffering(playable: Playable?) {}

            override fun onEnded(playable: Playable?) {
                val manager = playlistManager
                // With a next item, the playlist advances; at the end of the last item, or with no
                // playlist yet, the activity finishes and returns the result.
                if (manager != null && manager.hasNext()) {
                    val isDramaItem = player.currentPlayable is PlaybackItem
                    playlistManager?.playNext()
                } else {
                    finishWithPlayable(playable)
                }
            }

            override fun onFirstBuffer(playable: Playable?) {}

            override fun onMediaItemLoaded(playable: Playable?) {
                // The index check needs the playable to be in the manager's list; indexOf gives -1
                // otherwise, which checkLastPlayableOf only logs.
                currentPlayable = playable
                val manager = playlistManager
                if (manager != null && playable is PlaybackItem) {
                    val size = manager.playlist.items.getMediaList().size
                    checkLastPlayableOf(manager.playlist.items.getMediaList().indexOf(playable), size) {
                        playable.dramaId
                    }
                }
            }

            override fun onModeChanged(playable: Playable?, playbackState: Int) {}
        })

        // setAutoChange(false) is applied, and advancing at the end is done explicitly by onEnded
        // above through playNext.
        val manager = PlaylistManager(player)
        manager.setAutoChange(false)
        manager.setListener(object : PlaylistListener<Playable>() {
            override fun onPlaylistIndexChanged(
                playlist: PlaylistStore<*>,
                currentIndex: Int,
                previousIndex: Int
            ) {
                // Rebuilds the skip buttons so previous and next appear only where the new index
                // has neighbours.
                playlistManager?.also { updateControls(it) }
            }

            override fun onMediaChanged(
                playlist: PlaylistStore<Playable>?,
                from: Playable?,
                to: Playable?
            ) {
                super.onMediaChanged(playlist, from, to)

                // Only drama items have chapters, so a postlude lookup runs just for them.
                if (to is PlaybackItem) {
                    onPlaybackStarted(to.dramaId, to.episodeIndex)
                }
            }

            override fun onMediaChanging(
                playlist: PlaylistStore<Playable>?,
                from: Playable?,
                to: Playable?,
                index: Long
            ) {
                // Collectors are stopped and their timers reset before the switch, so the outgoing
                // episode's time is not credited to the next one.
                effectPlayCollector.isEnabled = false
                accumulatedPlayTimer.reset()
                lastPointTracker.resetLastEmitted()
                watchRecordCollector.isEnabled = false
                watchRecordTimer.resetLastSecond()
                // The start event is posted for the incoming item, and progress is reported for
                // the outgoing one while the player still holds its position.
                trackEpisodePlayStart(to)
                reportProgress(from)
                // Cleared so the new episode is not measured against the previous episode's
                // postlude until onPostludeLoaded sets a fresh value.
                postludeStartMillis = null
            }
        })

        val surfaceController = PlaybackSurfaceController(player!!)
        surfaceController.setSkipListener(object : PlaybackSurfaceController.SkipListener {
            override fun onSkipNext() {
                val isDramaItem = currentPlayable is PlaybackItem
                playlistManager?.playNext()
            }

            override fun onSkipPrevious() {
                val isDramaItem = currentPlayable is PlaybackItem
                playlistManager?.playPrevious()
            }
        })
        // Forwards adapter position, buffer and duration changes to the leanback controls row so
        // the seek bar follows the player.
        surfaceController.setCallback(object : PlayerAdapter.Callback() {
            override fun onBufferedPositionChanged(adapter: PlayerAdapter) {
                playbackGlueHost?.controlsRow?.setBufferedPosition(adapter.bufferedPosition)
            }

            override fun onCurrentPositionChanged(adapter: PlayerAdapter) {
                playbackGlueHost?.controlsRow?.setCurrentPosition(adapter.currentPosition)
            }

            override fun onDurationChanged(adapter: PlayerAdapter) {
                playbackGlueHost?.controlsRow?.setDuration(adapter.duration)
            }
        })
        playerAdapter = surfaceController

        playPauseAction = PlaybackControlsRow.PlayPauseAction(activity)
        skipPreviousAction = PlaybackControlsRow.SkipPreviousAction(activity)
        skipNextAction = PlaybackControlsRow.SkipNextAction(activity)
        fastForwardAction = PlaybackControlsRow.FastForwardAction(activity)
        rewindAction = PlaybackControlsRow.RewindAction(activity)
        mPlaybackGlueHost = VideoSupportFragmentGlueHost(this)

        val activity = activity
        // Without an attached activity the controls stay null; controlsRow is assumed non-null
        // once TvPlayerControls is built.
        playbackGlueHost = if (activity != null) {
            TvPlayerControls(activity, playerAdapter!!).apply {
                setHost(mPlaybackGlueHost)
                setSeekEnabled(true)
                addPlayerCallback(PlaybackGlueListener())
                controlsRow!!.setPrimaryActionsAdapter(primaryActions)
                controlsRow!!.setSecondaryActionsAdapter(secondaryActions)
            }
        } else {
            null
        }

        debugTextViewHelper =
            PlayerDebugTextViewHelper(player.innerPlayer, binding.debugTextView)

        // The session is activated here and deactivated and released in releasePlayer, so every
        // setup pairs with one release.
        mediaSession = MediaSessionCompat(
            requireContext(),
            getString(R.string.app_name)
        )
        mediaSession.setActive(true)

        // Assigned last; callbacks read playlistManager through the field, so events that arrive
        // before this point find it null and do nothing.
        playerWrapper = player
        playlistManager = manager
    }

    private fun showPlayerError(e: Throwable) {
        AppLogger.error(TAG, "Player occur exception.", e)

        // Crashlytics receives the error wrapped in WrappedThrowable, with the original exception
        // as its cause.
        FirebaseCrashlytics.getInstance().recordException(WrappedThrowable(e))

        // The mapped message is shown on the overlay error bar, and focus moves to its button so
        // the remote can trigger a retry at once.
        val error = errorMapper.map(e)
        errorBinding.labelText.text = error.buildMessage()
        errorBinding.root.visibility = View.VISIBLE
        errorBinding.actionButton?.requestFocus()
    }
    // endregion

    private fun isTopActivity(): Boolean {
        val requireActivity = requireActivity()
        val activityName = requireActivity.javaClass.name
        val manager = requireActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first entry is read; if its top activity is unknown, the elvis fallback makes
        // the comparison true.
        val runningTaskInfo = manager.getRunningTasks(1)

        // Returns true when the top task's top activity has the same class name as this fragment's
        // activity; onStart and onResume build the player only then.
        return (runningTaskInfo[0]?.topActivity?.className ?: activityName) == activityName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        activity?.apply {
            // Back press always finishes the activity through finishWithPlayable, so the result
            // rules there also apply to back navigation.
            onBackPressedDispatcher.addCallback(
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        finishWithPlayable(currentPlayable)
                    }
                })
        }

    }

    private fun loadPlaylist() {
        val activity = activity
        if (activity != null) {
            // Loads static data for the playback policy, not a playlist; retry(3L) allows up to
            // four attempts before the error is printed.
            DramaApiClient(
                HttpClientFactory.createClient(activity, false, null)
            ).getStaticData()
                .retry(3L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { list -> playbackPolicy.setStaticData(list) },

                    { e -> e.printStackTrace() }
                )
        }
    }

    private fun loadMediaDetail(state: TheaterState?) {
        val dramaId = state?.dramaId
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID")
        val episodeId = state?.episodeId
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_ID")
        if (dramaId != null) {
            // The subscription is kept so onStop can dispose it and a late response cannot rebuild
            // the playlist after teardown.
            dramaInfoDisposable = dramaRepository.getDramaInfo(dramaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { dramaInfo -> onMediaDetailLoaded(dramaId, episodeId, dramaInfo) },
                    { e -> e.printStackTrace() }
                )
        }
    }

    private fun parsePlayable(state: TheaterState?): Playable? {
        val mediaTitle = state?.mediaTitle
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.MEDIA_TITLE")
        // The intent extra defaults to 0; a state with a null position falls back to 0 at the
        // factory call below.
        val mediaPosition: Long? = if (state != null) {
            state.mediaPosition
        } else {
            activity?.intent?.getLongExtra("com.welsavo.app.brivetec.tv.MEDIA_POSITION", 0L)
        }
        val mediaUrl = state?.mediaUrl
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.MEDIA_URL")
        // A URL takes priority over drama fields. Any scheme other than http or https gives null,
        // which makes play finish the activity.
        if (mediaUrl != null) {
            return if (!mediaUrl.startsWith("http://") && !mediaUrl.startsWith("https://")) {
                AppLogger.warn(
                    TAG,
                    "Unsupported media uri scheme. Now support http or https only. \nEXTRA_MEDIA_URI: $mediaUrl"
                )
                null
            } else {
                // With no title, the URL is used as the title, as happens after restoring a URL
                // item saved by saveTheaterState.
                UrlPlayable(mediaUrl, mediaTitle ?: mediaUrl)
            }
        }
        val dramaId = state?.dramaId
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID")
        val dramaName = state?.dramaName
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME")
        val episodeId = state?.episodeId
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_ID")
        val episodeName = state?.episodeName
            ?: activity?.intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME")
        // All four drama fields must be present. episodeId must be numeric, since toInt throws
        // NumberFormatException otherwise.
        return if (dramaId != null && episodeId != null && dramaName != null && episodeName != null) {
            playableFactory.createPlaybackRequest(
                dramaId,
                episodeId.toInt(),
                dramaName,
                episodeName,
                mediaPosition ?: 0L
            ).also { it.attachPolicy(playbackPolicy) }
        } else {
            AppLogger.warn(
                TAG,
                "Unsupported media type. Should startActivity with EXTRA_DRAMA_ID and EXTRA_EPISODE_ID.\nEXTRA_DRAMA_ID: $dramaId, EXTRA_EPISODE_ID: $episodeId."
            )
            null
        }
    }

    private fun play(playable: Playable?) {
        if (playable != null) {
            AppLogger.info(TAG, "Try to play playable ${playable.name}.")
            playbackGlueHost?.setTitle(playable.name)
            if (playable is PlaybackItem) {
                // Drama items load by their episodeId; other playables load directly.
                playerWrapper?.loadMediaItemAt(playable, playable.episodeId)
            } else {
                playerWrapper?.loadMediaItem(playable)
            }
        } else {
            AppLogger.warn(TAG, "Cannot parse playable from intent.")
            // Without a playable there is nothing to show, so the activity closes; no result is
            // set unless playback had started earlier.
            finishWithPlayable()
        }
    }

    /**
     * Reached only from subscribeAccess, after the auth state arrives or the wait fails, so the
     * policy may already know the member.
     */
    private fun startPlayback() {
        val playable = parsePlayable(theaterState)
        trackPlayStart(playable)
        play(playable)
        // Drama info loads after playback begins; the playlist built from it replaces the single
        // item once it arrives.
        loadMediaDetail(theaterState)
        if (playable is PlaybackItem) {
            // The first item needs an explicit postlude lookup, because onMediaChanged fires only
            // for later playlist changes.
            onPlaybackStarted(playable.dramaId, playable.episodeIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // These keys match what onSaveInstanceState writes; restored timer values carry watch
            // time across recreation.
            theaterState =
                savedInstanceState.getParcelable("com.welsavo.app.brivetec.tv.EXTRA_THEATER_STATE")

            accumulatedPlayTimer.setBaseTime(
                savedInstanceState.getLong("extra_effect_play_video_accumulate_millisecond"))
            lastPointTracker.lastEmitted =
                savedInstanceState.getLong("extra_effect_play_last_point")
        }
        // Created here because it needs the activity, and onMediaDetailLoaded uses it later.
        playerUiUtils = PlayerUiUtils(requireActivity())
    }

    open override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SubtitleLayoutBinding.inflate(inflater, container, false)
        errorBinding = binding.includedLayout

        // The player layout is stacked over the leanback video view, and the error bar is the one
        // that layout includes.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        (rootView as ViewGroup).addView(binding.root)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives white text on transparent background and window, with edge type 1, the outline
        // style in CaptionStyleCompat, drawn in black.
        val style = CaptionStyleCompat(
            Color.WHITE,
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            1,
            Color.BLACK,
            null
        )
        binding.subtitleView.setStyle(style)
        // Unit 2 is TypedValue's sp unit, so captions stay at 39sp whatever cue sizes the stream
        // supplies.
        binding.subtitleView.setFixedTextSize(2, 39f)

        errorBinding.actionButton.setOnClickListener { onErrorRetryClick(it) }
    }

    // region Lifecycle with playback start and stop.
    override fun onStart() {
        super.onStart()

        // When Util.SDK_INT is above 23, the player is built here and torn down in onStop. Otherwise
        // that happens in onResume and onPause.
        if (Util.SDK_INT > 23 && isTopActivity()) {
            // Setup order matters: collectors need playerWrapper from setupPlayer, and
            // initPlayback finally starts playback asynchronously.
            hideError()
            setupPlayer()
            initPlaybackCollectors()
            initPlayback()
        }
    }

    override fun onResume() {
        super.onResume()

        // Also builds the player on newer SDKs when onStart skipped it, because the activity was
        // not on top then.
        if ((Util.SDK_INT <= 23 || playerWrapper == null) && isTopActivity()) {
            hideError()
            setupPlayer()
            initPlaybackCollectors()
            initPlayback()
        }
    }

    override fun onPause() {
        // The player is paused on every pause, even when teardown waits for onStop.
        if (playbackGlueHost != null && playbackGlueHost!!.isPlaying) {
            playbackGlueHost?.pause()
        }

        if (Util.SDK_INT <= 23) {
            // State is saved and progress reported before releasePlayer, because both read the
            // player's position from playerWrapper.
            saveTheaterState()
            disposePlaybackTimers()
            disposeAccessSubscription()

            // The event handler is released before the player, so no events reach the collectors
            // from a player being torn down.
            playerEventHandler?.release()
            reportProgress(currentPlayable)

            releasePlayer()

            // With currentPlayable cleared, a later saveTheaterState returns early instead of
            // overwriting the state just saved.
            currentPlayable = null
        }

        super.onPause()
    }

    override fun onStop() {
        // Mirrors onPause for newer SDKs, where the player lives from onStart to onStop.
        if (Util.SDK_INT > 23) {
            saveTheaterState()
            disposePlaybackTimers()
            disposeAccessSubscription()

            playerEventHandler?.release()
            reportProgress(currentPlayable)

            releasePlayer()

            currentPlayable = null
        }

        // Disposed on every stop, whatever the SDK, because loadMediaDetail runs again on the next
        // start.
        dramaInfoDisposable?.dispose()

        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        this.rootView = null

        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is written until saveTheaterState has run, so a fragment stopped before playing
        // saves neither state nor timer values.
        theaterState?.also {
            outState.putParcelable("com.welsavo.app.brivetec.tv.EXTRA_THEATER_STATE", it)
            outState.putLong(
                "extra_effect_play_video_accumulate_millisecond",
                accumulatedPlayTimer.getTotalTime()
            )
            outState.putLong(
                "extra_effect_play_last_point",
                lastPointTracker.lastEmitted
            )

        }
    }

    private fun saveTheaterState() {
        // With no loaded item the previous theaterState is kept, so pause and stop with nothing
        // loaded do not erase it.
        val playable = currentPlayable ?: return

        when (playable) {
            is UrlPlayable -> {
                val mediaUrl = playable.uri.toString()
                // Only the URL is kept; on restore the title falls back to the URL and playback
                // restarts without a saved position.
                theaterState = TheaterState(mediaUrl = mediaUrl)
            }

            is PlaybackItem -> {
                val position = playerWrapper?.currentPosition ?: 0L
                val dramaId = playable.dramaId
                val dramaName = playable.dramaName
                // The episode index is stored as the episode id, and parsePlayable parses it back
                // with toInt.
                val episodeId = playable.episodeIndex.toString()
                val episodeName = playable.episodeName
                val mediaTitle = playable.name
                // Negative positions are clamped, so -5 is stored as 0.
                val mediaPosition = if (0L > position) 0L else position
                val lastPosition =
                    playerWrapper?.progressTracker?.lastPosition ?: 0L
                theaterState = TheaterState(
                    dramaId = dramaId,
                    dramaName = dramaName,
                    episodeId = episodeId,
                    episodeName = episodeName,
                    mediaTitle = mediaTitle,
                    mediaPosition = mediaPosition,
                    lastPosition = lastPosition
                )
            }
        }
    }

    private fun initPlaybackCollectors() {
        // The current total, including any value restored in onCreate, becomes the timer's base
        // before the new event handler starts feeding it.
        accumulatedPlayTimer.setBaseTime(accumulatedPlayTimer.getTotalTime())
        val player = playerWrapper
        // Both collectors receive events through one handler per player; teardown releases it
        // before the player.
        playerEventHandler = if (player != null) {
            PlayerEventHandler(player).apply {
                addListener(effectPlayCollector)
                addListener(watchRecordCollector)
            }
        } else {
            null
        }
    }

    /**
     * Order: session refresh and auth observation start first, then static data loads, then
     * subscribeAccess starts playback.
     */
    private fun initPlayback() {
        AppLogger.info(TAG, "init play.")
        startScheduledTasks()
        loadPlaylist()
        subscribeAccess()
    }

    /**
     * Expects setupPlayer to have run, since debugTextViewHelper and mediaSession are lateinit and
     * throw if never set.
     */
    private fun releasePlayer() {
        resetDebugView()
        playerWrapper?.release()

        playlistManager?.release()
        // The listener is removed so no playlist callbacks reach this fragment after release.
        playlistManager?.setListener(null)
        playerWrapper = null
        playlistManager = null
        playerConfig = null

        playbackGlueHost = null
        playerAdapter = null
        // Deactivated before release, pairing with setActive(true) in setupPlayer.
        mediaSession.setActive(false)
        mediaSession.release()

    }

    // endregion
    // region Advanced trackers

    private fun trackPlayStart(playable: Playable?) {
        // Posted once per start from startPlayback. Source and entrance come from intent extras
        // and default to empty strings.
        if (playable is PlaybackItem) {
            val trackSource = activity?.intent
                ?.getExtraValue<String>("com.welsavo.app.brivetec.tv.TRACK_SOURCE")
                ?: ""
            val trackEntrance = activity?.intent
                ?.getExtraValue<String>("com.welsavo.app.brivetec.tv.TRACK_ENTRANCE")
                ?: ""
            getKoinScope().get<Tracker>()
                .post(
                    EpisodeEntranceEvent(
                        trackSource,
                        trackEntrance,
                        playable.dramaId,
                        playable.episodeIndex.toString(),
                        playable.episodeId / 1000,
                        dramaProvider.profile.isVip
                    )
                )
        }
    }

    /**
     * Called from onMediaChanging with the incoming item, so it covers each playlist change after
     * the first item.
     */
    private fun trackEpisodePlayStart(playable: Playable?) {
        if (playable is PlaybackItem) {
            getKoinScope()
                .get<Tracker>()
                .post(
                    EpisodePlayStartEvent(
                        playable.dramaId,
                        playable.episodeIndex.toString(),
                        playable.episodeId / 1000
                    )
                )
        }

    }

    /**
     * Reports the current position and duration of a drama episode to the watch record trigger.
     */
    open fun reportProgress(playable: Playable?) {
        // Does nothing for URL items or once the player has been released.
        if (playable is PlaybackItem) {
            val player = playerWrapper
            if (player != null) {
                watchRecordTrigger.updateWatchRecord(player.currentPosition, player.duration, true)
            }
        }
    }

    /**
     * playableKey is a lambda, so the key is computed only when a recommendation is actually
     * fetched.
     */
    private fun checkLastPlayableOf(
        currentIndex: Int,
        playlistSize: Int,
        playableKey: () -> (String)
    ) {
        AppLogger.debug(
            TAG,
            "Check current playable is last available media or not. currentPlayableIndex: $currentIndex, playableListSize: $playlistSize"
        )
        if (currentIndex >= 0) {
            // Example: index 2 in a list of 3 gives 2 + 1 == 3, so it is last and a recommendation
            // is fetched; index 1 gives false.
            val isLastPlayable = currentIndex + 1 == playlistSize
            this.isShowRecommend = isLastPlayable
            if (isLastPlayable) {
                watchHistoryRepository.fetchAndSaveTrailingRecommendation(
                    dramaProvider.profile.id,
                    playableKey()
                )
            }
        } else {
            AppLogger.debug(TAG, "Current playable not in playable list.")
        }

    }
    // endregion

    private fun finishWithPlayable(playable: Playable? = null) {
        // Without an activity there is nothing to finish.
        val requireActivity = activity ?: return
        // A result is set only after the player has actually played; otherwise the caller gets the
        // default result.
        if (isPlaybackStarted) {
            val data = Intent()
            // The drama id and recommend flag are added only for drama items; URL items return an
            // empty intent.
            val item = playable as? PlaybackItem
            if (item != null) {
                data.putExtra("extra_drama_id", item.dramaId)
                data.putExtra("extra_is_show_recommend", isShowRecommend)
            }
            requireActivity.setResult(
                if (isPlaybackStarted) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                data
            )
        }
        requireActivity.finish()
    }

    companion object {

        private val TAG: String = TheaterFragment::class.java.simpleName
        /**
         * Five minutes in milliseconds, 300000; used as the first delay of the session refresh
         * interval.
         */
        private val REFRESH_INITIAL_DELAY = TimeUnit.MILLISECONDS.convert(5L, TimeUnit.MINUTES)

    }

    private fun onErrorRetryClick(view: View) {
        hideError()
        // Asks the wrapper to reload its current item; a new failure shows the error bar again
        // through the handler set in setupPlayer.
        playerWrapper?.reloadCurrentItem()
    }

    private fun hideError() {
        errorBinding.root.visibility = View.GONE
        // The text is cleared as well, so an old message never appears with a new error.
        errorBinding.labelText.text = ""
    }

    /**
     * Given a playlist manager, update the controls that reflect the video metadata.
     */
    private fun updateControls(playlistManager: PlaylistManager) {
        // The title follows the playlist's current media, so it updates on every index change.
        val currentMedia = playlistManager.playlist?.currentMedia
        if (currentMedia != null) {
            AppLogger.info(TAG, "Update Control Try to play playable ${currentMedia.name}.")
            playbackGlueHost?.setTitle(currentMedia.name)
        }

        // Example: on the first of three episodes the row shows play/pause, rewind, fast forward
        // and skip next, with no skip previous.
        primaryActions.clear()
        primaryActions.add(playPauseAction)
        if (playlistManager.hasPrevious()) {
            primaryActions.add(skipPreviousAction)
        }
        primaryActions.add(rewindAction)
        primaryActions.add(fastForwardAction)
        if (playlistManager.hasNext()) {
            primaryActions.add(skipNextAction)
        }
        // The glue host must be told to redraw, or the row keeps its old buttons.
        mPlaybackGlueHost.notifyPlaybackRowChanged()
    }

    // region Timers and subscriptions
    private fun startScheduledTasks() {
        // A missing session is refreshed at once instead of waiting for the first interval tick.
        if (authRepository.session == null) {
            authRepository.refresh()
        }
        timerSubscription?.dispose()
        // Refreshes every five minutes, starting five minutes from now; errors are swallowed, so a
        // failure ends the interval silently.
        timerSubscription = Observable.interval(REFRESH_INITIAL_DELAY, TimeUnit.MINUTES.toMillis(5L), TimeUnit.MILLISECONDS)
            .retry(3L)
            .subscribe({ authRepository.refresh() }, { })
        // Each setup replaces the earlier subscriptions, so only one refresh timer and one auth
        // observer are live at a time.
        sessionSubscription?.dispose()
        // Every auth state change updates the member the playback policy checks.
        sessionSubscription = authRepository.observeAuthState()
            .subscribe { state -> playbackPolicy.setMember(state.member) }
    }

    private fun disposePlaybackTimers() {
        timerSubscription?.dispose()
        sessionSubscription?.dispose()

    }

    private fun disposeAccessSubscription() {
        playbackSubscription?.dispose()


    }
    // endregion

    // region Debug View Setup
    private fun resetDebugView() {
        // Hides the debug text and stops the helper that writes to it.
        binding.debugTextView.visibility = View.GONE
        debugTextViewHelper.stop()
    }
    // endregion

    fun setActive(isActive: Boolean) {
        // Only stores the flag.
        this.isActive = isActive
    }

    private fun subscribeAccess() {
        // The earlier wait is disposed, so repeated setups cannot start playback twice.
        playbackSubscription?.dispose()

        // Only the first auth state is awaited, for at most five seconds. Success, timeout and
        // error all call startPlayback, so playback starts in every case.
        playbackSubscription = authRepository.observeAuthState()
            .firstOrError()
            .timeout(5L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ startPlayback() }, { startPlayback() })
    }

    @SuppressLint("CheckResult")
    private fun onPlaybackStarted(dramaId: String, episodeId: Int) {
        // Only the latest episode's lookup may set postludeStartMillis; an earlier request still
        // in flight is disposed.
        postludeSubscription?.dispose()
        postludeSubscription = playbackRepository.fetchDrama(dramaId, episodeId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playbackInfo -> onPostludeLoaded(playbackInfo) },
                { e -> logPostludeError(dramaId, episodeId, e) }
            )
    }

    private fun onPostludeLoaded(
        playbackInfo: PlaybackInfo
    ) {
        // Takes the first chapter whose type name is POSTLUDE, ignoring case; with none,
        // postludeStartMillis becomes null.
        val postlude = playbackInfo.chapters.firstOrNull {
            it.type.name.equals("POSTLUDE", ignoreCase = true)
        }
        postludeStartMillis = postlude?.start

    }

    /**
     * A failed lookup is only logged and leaves postludeStartMillis null.
     */
    private fun logPostludeError(dramaId: String, episodeId: Int, t: Throwable) {
        AppLogger.exception(
            TAG,
            "Fetch $dramaId-$episodeId playback occur exception.",
            t
        )
    }

    private fun onMediaDetailLoaded(
        dramaId: String,
        episodeId: String?,
        dramaInfo: DramaInfo
    ) {
        // Stored for the watch record trigger, which reads it through a lambda.
        mediaDetail = dramaInfo

        val playables = ArrayList<Playable>()
        // Stays 0 if the requested episode id is missing or matches no episode, so the playlist
        // then starts at the first episode.
        var currentIndex = 0
        dramaInfo.episodes?.forEachIndexed { index, episode ->
            playerUiUtils.formatTitle(dramaInfo.dramaName!!, episode.episodeName!!)
            val item = playableFactory.createPlaybackRequest(
                dramaId,
                episode.episodeId,
                dramaInfo.dramaName!!,
                episode.episodeName!!
            )
            item.attachPolicy(playbackPolicy)
            playables.add(item)
            // Example: episodes with ids 101, 102 and 103 and a requested id of 102 give
            // currentIndex 1.
            if (episodeId != null && episode.episodeId == episodeId.toInt()) {
                currentIndex = index
            }
        }
        // The store is named after the drama and holds one request per episode, each tied to the
        // shared playback policy.
        val playlistStore = PlaylistStore(dramaInfo.dramaName, playables)
        val playlist = Playlist(playlistStore, currentIndex)

        // Without a live manager, for example after release, the playlist is dropped, but the
        // last-item check below still runs.
        playlistManager?.also {
            it.setPlaylist(playlist)
            updateControls(it)
        }
        // With no episodes the size is 0, so 0 + 1 never equals it and no recommendation is shown.
        checkLastPlayableOf(
            currentIndex,
            dramaInfo.episodes?.size ?: 0
        ) { dramaId }

    }

    private class WrappedThrowable(cause: Throwable) : RuntimeException(cause)

    /**
     * Holds the fragment strongly and writes its fields directly from progress callbacks.
     */
    private class PlaybackProgressListener(
        private val player: PlayerWrapper,
        private val fragment: TheaterFragment
    ) : PlayerWrapper.ProgressListener {
        override fun onProgress(
            currentPosition: Long,
            bufferedPosition: Long,
            playbackSpeed: Long,
            duration: Long,
            audioSpeed: Long,
            dvrWindowLength: Long
        ) {
            // Only a playing player counts, so loading or buffering alone does not unlock the
            // activity result.
            if (player.isPlaying && !fragment.isPlaybackStarted) {
                fragment.isPlaybackStarted = true
            }

            // Example: 5020 ms gives second 5; if the last second was 4, the difference is 1 and
            // one second is recorded.
            val currentSecond = currentPosition / 1000

            // Carry out work per second
            if (1L == currentSecond - fragment.lastPlaybackSecond) {
                // Exactly one second must have passed: a pause gives 0 and a seek from 5 to 30
                // gives 25, so neither counts.
                fragment.watchTimeRecorder.increase()
            }

            // Always updated, so a jump becomes the new baseline for the next one-second step.
            fragment.lastPlaybackSecond = currentSecond

        }
    }
}
