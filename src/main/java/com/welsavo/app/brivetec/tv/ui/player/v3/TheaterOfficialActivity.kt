/*
 * Runs full-screen TV playback of one drama episode, with its ads, subtitles, child lock and
 * monitoring, around a store of PlayerOfficialState. onCreate builds the store first, then the
 * layouts, the snackbar queue and the plugins, because each later step reads what the earlier one
 * made. onStart, or onResume when no player exists, builds the player and starts IP detection,
 * whose callback dispatches FetchDramaInfo. Fetch results become readiness events, and once
 * resource, ad, subtitle and content are all ready the episode is loaded and played. onStop
 * releases the player and its monitoring so the next start builds them again, and onDestroy
 * releases the store, the ads and the network observer.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import adevent.AdMenuEvent
import adevent.AdOverlayEvent
import adtracking.PlayerState2 as AdLoadResult
import adtype.AdConfigOverride
import ad.preroll.AdBreak as AdType
import playback2.PlaybackController as PlayerAnalytics
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.tv.arch.BaseActivity
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.v2.TheaterActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory as AppDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.player.model.PlayEndAction as PlaybackCompletionAction
import app.player.playable.PlayableTransmitterImpl as PlaybackInfoLoader
import app.player.playable.PlaylistPlayer as PlayerController
import app.ui.binding.TvPlayerScreenBinding
import app.ads.DebugModeStore as DebugSettings
import error.ErrorInfo
import app.ui.base.EventBus
import app.config2.RemoteConfigManager as FeatureFlags
import intentext.extraOrNull
import intentext.requireExtra
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import manager.NetworkStateManager
import app.playback.model.Chapter
import app.tv.playerui.MediaData as MediaDataV2
import com.welsavo.app.brivetec.tv.ui.player.v3.MetadataListener
import monitoring.MonitoringAdTracker
import monitoring.MonitoringNetwork
import app.playback7.PlaybackAuthLoader as PlaybackSessionManager
import app.playback7.PublicIpDetector
import app.playback7.QuavoNiaLoader as SponsorLogoManager
import app.playback7.PlayerTracker as StreamDiagnostics
import app.playback7.DramaPlayableLoader as StreamInfoLoader
import app.player.tracking.LoggingMiddleware as DebugMiddleware
import app.player.tracking.PlayerControlMiddleware
import app.player.tracking.PlayerOfficialMiddleware2 as PlayerOfficialMiddleware
import app.player.tracking.PlayerOfficialMiddleware as PlayerSideEffectMiddleware
import app.player.tracking.PlayerTrackingMiddleware
import app.playback8.AdPlaybackPresenter
import officialplugin.DefaultVideoViewTracker
import app.playback8.DramaMissionController
import app.playback8.VideoViewTracker
import app.playback.state.PlayerEvent
import app.playback.state.DialogEvent as ChildLockAction
import app.playback.state.DebugLogCommand as DebugModeAction
import app.playback.state.DialogAction
import officialredux.SubtitleDialogEvent as DialogEvent
import app.playback.state.ErrorAction
import app.playback.state.FetchResult
import app.playback.state.BannerMessageAction
import app.playback.state.PlayerEffectMapper as EventReducer
import app.playback.state.StreamAction as FetchAction
import app.playback.state.NavigationEvent
import app.playback.state.PlayerIntent
import app.playback.state.PlayerOfficialReducer
import app.playback.state.PlayerCommand as PositionEvent
import app.playback.state.PlayerIntent as ProgressEvent
import officialredux.ReadinessEvent
import app.playback.state.ScreenState
import officialredux.SnackbarQueueAction
import officialredux.SourceAction
import app.playback.state.SponsorLogoUpdate
import app.playback.state.SubtitleAction as SubtitleEvent
import app.tv.player.PlayerKeyController
import app.tv.player.PlayerOverlayTimer
import app.tv.player.PlayerViewController
import app.tv.player.UserDebugLogDispatcher
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import video.monitor.MonitorListener as PerformanceListener
import video.monitor.PlaybackMonitor as PerformanceMonitor
import video.monitor.MonitoringRenderer as RenderMonitor
import video.monitor.RenderMonitor as VideoPerformanceMonitor
import playable.PlayableType
import app.watch.EpisodeUtils as PlaybackRules
import app.player2.PlayerCapturer as DefaultPlayerCapture
import app.player2.PlayerCapture
import app.player2.EpisodeAction2 as PlayerErrors
import app.player2.PlayerFactory
import app.player2.PlayerWrapper
import app.player2.TrackFormat as VideoTrack
import player.redux.PlayerReduxPlugin
import app.store.MiddlewareRef as MiddlewareHolder
import app.store.Store
import remoteconfig.MonitoringConfigRepository
import app.player.tracks.CustomRenderersFactory as PerformanceRenderersFactory
import app.player.tracks.DualTextTrackSelector as PlayerTrackSelector
import player.EpisodeRequestFactory as PlaybackResourceRepository
import poster.EventPoster as ScreenTracker
import snackbar.SnackbarQueueManager
import startup.StartupInitializer
import ticker.TickerRegistration
import timer.startTicker
import provider.ProfileSelector as UserInfoProvider
import cache.CacheTimer as WatchTimeTracker
import androidx.media3.exoplayer.text.TextOutput

/**
 * The activity owns the player and the store; plugins, middlewares and overlay controllers talk
 * back to it through the event bus, store subscriptions and lambdas that read its nullable fields
 * when called.
 */
@SuppressLint("UnsafeOptInUsageError")
class TheaterOfficialActivity : LineBaseActivity() {

    companion object {
        private val TAG: String = TheaterOfficialActivity::class.java.simpleName

        /**
         * Returns the older TheaterActivity intent when the player v3 flag is off, so the flag is
         * checked each time an intent is built. Otherwise it copies ten fields of mediaDataV2.info
         * into extras under the keys the getters below read back.
         */
        fun createIntent(activity: Activity, mediaDataV2: MediaDataV2): Intent {
            val playerV3Enabled = FeatureFlags.getInstance().isPlayerV3Supported()
            Logger.debug(TAG, "player v3 enable is $playerV3Enabled")
            if (!playerV3Enabled) {
                return TheaterActivity.createIntent(activity, mediaDataV2)
            }
            val intent = Intent(activity, TheaterOfficialActivity::class.java)
            // DRAMA_ID, DRAMA_NAME, EPISODE_ID and EPISODE_NAME are read back with getStringExtra,
            // and EPISODE_ID is also converted with toInt() in getPlayableData, so it needs to
            // hold a numeric string.
            intent.putExtra("com.welsavo.app.brivetec.tv.DRAMA_ID", mediaDataV2.info.dramaId)
            intent.putExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME", mediaDataV2.info.dramaName)
            intent.putExtra("com.welsavo.app.brivetec.tv.EPISODE_ID", mediaDataV2.info.episodeId)
            intent.putExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME", mediaDataV2.info.episodeName)
            intent.putExtra("com.welsavo.app.brivetec.tv.TRACK_SOURCE", mediaDataV2.info.source)
            intent.putExtra("com.welsavo.app.brivetec.tv.TRACK_ENTRANCE", mediaDataV2.info.category)
            intent.putExtra("com.welsavo.app.brivetec.tv.TRACK_SCREEN", mediaDataV2.info.trackScreen)
            intent.putExtra("com.welsavo.app.brivetec.tv.TRACK_SCREEN_ID", mediaDataV2.info.trackScreenId)
            // initStore reads this with a default of true, so the child lock is checked unless the
            // caller turns it off explicitly.
            intent.putExtra("com.welsavo.app.brivetec.tv.NEED_CHECK_CHILD_LOCK", mediaDataV2.info.needCheckChildLock)
            // getPlayableData reads this as a Serializable PlayEndAction and uses ReplayCurrent
            // when it is missing or of another type.
            intent.putExtra(
                "com.welsavo.app.brivetec.tv.PLAYBACK_COMPLETION_ACTION",
                mediaDataV2.info.playbackCompletionAction
            )
            return intent
        }
    }

    /**
     * Inflated on first use without synchronization; setContentView in onCreate is that first use,
     * on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TvPlayerScreenBinding.inflate(layoutInflater)
    }
    private val userInfoProvider: UserInfoProvider by inject()
    /**
     * The also block runs on the Lazy delegate while the activity is being constructed, so
     * it.value forces injection and initialize() runs before onCreate.
     */
    private val startupInitializer: StartupInitializer by inject<StartupInitializer>().also { it.value.initialize() }
    private val networkStateManager: NetworkStateManager by inject()
    private val memberManager: MemberManager by inject()
    private val watchTimeTracker: WatchTimeTracker by inject()
    private val playbackSessionManager: PlaybackSessionManager by inject()
    private val sponsorLogoManager: SponsorLogoManager by inject()
    /**
     * Built eagerly with a weak reference to this activity, and shared by both loaders below so
     * they can report episode metadata back.
     */
    private val metadataListener: MetadataListener = PlaybackMetadataListener(this)
    /**
     * Declared lazy, but the two loader initializers that follow read it, so it is created during
     * construction anyway.
     */
    private val resourceRepository by lazy {
        PlaybackResourceRepository(get(), get(), get())
    }
    private val playbackInfoLoader = PlaybackInfoLoader(resourceRepository, metadataListener)
    private val streamInfoLoader = StreamInfoLoader(resourceRepository, metadataListener)
    private val debugSettings: DebugSettings by inject()
    /**
     * The first callback receives the detected IP. The debug dispatcher and diagnostics get the
     * trimmed address, and the playlist title gets it as received. The second callback passes
     * resolved addresses to the playlist info. All three targets are nullable and stay null until
     * the player, debug mode or diagnostics are set up, in which case the safe calls do nothing.
     */
    private val publicIpDetector = PublicIpDetector(
        this,
        get(),
        { ipInfo ->
            userDebugLogDispatcher?.setIp(ipInfo.ip.trim())
            streamDiagnostics?.setIp(ipInfo.ip.trim())
            playerController?.updatePlaylistInfo(title = ipInfo.ip)
        },
        { addresses ->
            playerController?.updatePlaylistInfo(playlist = addresses)
        }
    )
    /**
     * This bus is handed to the store and also carries subtitle cues, progress ticks, ad overlay
     * events and readiness events.
     */
    private val eventBus = EventBus.from(this)
    private val debugMiddleware = DebugMiddleware<PlayerOfficialState>(true)
    /**
     * Deferred until initStore reads it in onCreate, since building it reads intent extras and the
     * activity has no intent during construction.
     */
    private val playerTrackingMiddleware by lazy { createPlayerTrackingMiddleware() }
    /**
     * Built once for the activity's lifetime, yet releaseAllResources releases it on every onStop.
     */
    private val playerOfficialMiddleware = PlayerOfficialMiddleware(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        playbackSessionManager,
        memberManager
    )
    /**
     * The lambdas read player and playerAnalytics each time they are called, so the middleware
     * sees null while the player is torn down between onStop and the next start.
     */
    private val playerControlMiddleware = PlayerControlMiddleware({ player }, { playerAnalytics }, true)
    private val sideEffectMiddleware = PlayerSideEffectMiddleware()
    /**
     * networkLost latches on the first disconnect and is never reset here. Before any loss,
     * connected updates such as the first value delivered by observeForever are ignored. After a
     * loss, every change is dispatched. Example: true does nothing; false latches and dispatches
     * NetworkChanged(false); a later true dispatches NetworkChanged(true). A disconnect while the
     * activity is not finishing also reports the current ad, if any, as left.
     */
    private val networkObserver = Observer<Boolean> { connected ->
        if (!connected) {
            networkLost = true
        }
        if (networkLost) {
            store.dispatch(PlayerIntent.NetworkChanged(connected))
        }
        if (!connected && !isFinishing) {
            playerAdPlugin.getAdResponses()?.let { (type, response) ->
                store.dispatch(PlayerEvent.AdVideoStopped("leave", type, response))
            }
        }
    }

    /**
     * Non-null between startTimer and stopTicker.
     */
    private var tickerRegistration: TickerRegistration? = null
    /**
     * Assigned in initSnackbar, which must run before initPlugins because the mission controller
     * takes this queue.
     */
    private lateinit var snackbarQueueManager: SnackbarQueueManager
    /**
     * The whole second of playback last seen by the progress listener, used to count watch time.
     */
    private var lastPlayedSecond = 0L
    /**
     * Non-null from initPlayer until releasePlayerResources; onResume uses null to mean the player
     * still has to be built.
     */
    private var player: PlayerWrapper? = null
    private var playerAnalytics: PlayerAnalytics? = null
    /**
     * Created only when the monitoring config for this drama is on, and dropped by
     * releaseMonitoring.
     */
    private var muxStats: com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<ExoPlayer>? = null
    private var playerCapture: PlayerCapture? = null
    private var playerController: PlayerController? = null
    /**
     * The four plugins are assigned in initPlugins during onCreate, and initPlayer hands them to
     * the PlaylistPlayer in a fixed order.
     */
    private lateinit var playerReduxPlugin: PlayerReduxPlugin
    private lateinit var playerTriggerPlugin: VideoViewTracker
    private lateinit var playerAdPlugin: AdPlaybackPresenter
    private lateinit var playerMissionPlugin: DramaMissionController
    private var mediaSession: MediaSessionCompat? = null
    private var userDebugLogDispatcher: UserDebugLogDispatcher? = null
    private var adConfigOverride: AdConfigOverride? = null
    private var streamDiagnostics: StreamDiagnostics? = null
    /**
     * Internal so that the nested listeners and other classes in this package can read state and
     * dispatch.
     */
    internal lateinit var store: Store<PlayerOfficialState>
    /**
     * The four readiness flags are set one by one in onReadinessEvent and cleared together by
     * checkRequirementsAndPlay, so each full set of four starts playback once.
     */
    private var resourceReady = false
    private var adReady = false
    private var subtitleReady = false
    private var contentReady = false
    /**
     * The episode last reported to Mux, used to tell a real episode change from a repeated
     * EpisodeChanged.
     */
    private var previousEpisodeId: String? = null
    private lateinit var theaterLayout: PlayerViewController
    private lateinit var controllerKeyDispatcher: PlayerKeyController
    private lateinit var snackbarVisibilityDispatcher: PlayerOverlayTimer
    /**
     * Latched by networkObserver on the first disconnect.
     */
    private var networkLost = false

    /**
     * Prefers the fetched drama's name from the store and falls back to the intent extra; like the
     * other getters here it reads store, so it must not run before initStore.
     */
    private fun getDramaName(): String? {
        val dramaName = store.state.drama?.dramaName
        if (dramaName != null) {
            return dramaName
        }
        return intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME")
    }

    /**
     * The store's current playable data wins over the launch intent once the episode is loaded.
     */
    private fun getEpisodeId(): String? {
        return store.state.playerState?.playableData?.episodeId
            ?: intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_ID")
    }

    /**
     * The fallback title is formatted with the episode id on every call, even when the store or
     * intent supplies a name.
     */
    private fun getEpisodeTitle(): String {
        val defaultEpisodeTitle = getString(2131951833, getEpisodeId())
        return store.state.playerState?.playableData?.episodeName
            ?: intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME")
            ?: defaultEpisodeTitle
    }

    private fun getDramaId(): String? {
        return store.state.drama?.dramaId
            ?: intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID")
    }

    /**
     * Called with the episode's ad flag from the metadata listener and from ToggleAds. With
     * nothing loaded the drama id is "" and both numbers are 0. When visible, a debug override is
     * applied on top of the configured override, and default Options are used when neither exists.
     * When hidden, the ad layout is hidden and ads are stopped.
     */
    private fun updatePlayerVisibility(visible: Boolean) {
        val playableData = store.state.playerState?.playableData
        val dramaId = playableData?.dramaId ?: ""
        val episodeNo = playableData?.episodeId?.toInt() ?: 0
        val episodeCount = store.state.drama?.episodeTotal ?: 0
        if (visible) {
            theaterLayout.showAdLayout()
            val adConfig = userDebugLogDispatcher?.overrideAdConfig(adConfigOverride?.getAdConfig())
                ?: adConfigOverride?.getAdConfig()
            playerAdPlugin.play2(this, dramaId, episodeNo, episodeCount, false, options = adConfig ?: AdPlaybackPresenter.Options())
        } else {
            theaterLayout.hideAdLayout()
            playerAdPlugin.stop2()
        }
    }

    /**
     * The callback is created enabled, so it takes every back press; the store sees
     * PlayerBackPress, and the screen then closes without a recommendation result.
     */
    private fun initBackHandler() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The store receives PlayerBackPress before the activity finishes.
                store.dispatch(PlayerEvent.PlayerBackPress)
                finishPlayer(false)
            }
        })
    }

    /**
     * Created only when ad log collection is on; nothing here sets it back to null, so once made
     * it lasts across restarts.
     */
    private fun initAdConfigOverride() {
        if (FeatureFlags.getInstance().isAdLogCollecting()) {
            adConfigOverride = AdConfigOverride()
        }
    }

    /**
     * The prepare callback starts the fetch chain: FetchDramaInfo for the playable data, then
     * readiness events, then playback.
     */
    private fun startIpDetection() {
        publicIpDetector.prepare { fetchEpisode(getPlayableData()) }
        mediaSession?.isActive = true
    }

    /**
     * Needs the inner ExoPlayer, so it does nothing before initPlayer. The customer data reflects
     * the store at this moment and is refreshed later by onScreenState.
     */
    private fun initMuxStats() {
        val exoPlayer = player?.getInnerPlayer() ?: return
        muxStats = com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<ExoPlayer>(
            this,
            "YOUR_MUX_ENV_KEY",
            buildCustomerData(),
            exoPlayer,
            binding.theaterV3Surface,
            network = MonitoringNetwork()
        )
    }

    /**
     * Builds a new player and everything tied to it on each start. The global error handler holds
     * only a weak reference, so it cannot keep a destroyed activity alive. Subtitle cues, play
     * state and progress are wired before the player is published to the fields, and the
     * PlaylistPlayer is given a callback that closes the screen with a recommendation.
     */
    private fun initPlayer() {
        val activityRef = WeakReference(this)
        PlayerErrors.setHandler { error -> activityRef.get()?.handlePlayerError(error) }
        // The same handler serves as the render suspension check and the performance listener; see
        // VideoPerformanceHandler.
        val performanceHandler = VideoPerformanceHandler(this)
        val performanceMonitor = VideoPerformanceMonitor(performanceHandler)
        val renderersFactory = PerformanceRenderersFactory(this)
        renderersFactory.enableMonitoring(performanceMonitor, performanceHandler)
        val newPlayer = PlayerFactory.create(this, renderersFactory, PlayerTrackSelector(this))
        newPlayer.setAudioFocusEnabled(true)
        newPlayer.setVideoSurfaceView(binding.theaterV3Surface)
        newPlayer.addErrorListener(object : TextOutput {
            override fun onCues(cueGroup: CueGroup) {
                eventBus.post(SubtitleEvent::class.java, SubtitleEvent.UpdateSubtitle(cueGroup.cues))
            }
        })
        newPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Keeps the screen on only while the player reports it is playing.
                binding.theaterV3Surface.keepScreenOn = newPlayer.isPlaying()
            }
        })
        newPlayer.addProgressListener { position, bufferedPosition, duration, _, _, _ ->
            val second = position / 1000
            // Count watch time once per elapsed second of playback.
            if (1L == second - lastPlayedSecond) {
                watchTimeTracker.increase()
            }
            lastPlayedSecond = second
            // Progress and position are posted only while playing, so the overlays do not update
            // during pauses or buffering.
            if (newPlayer.isPlaying()) {
                eventBus.post(ProgressEvent::class.java, ProgressEvent.TimeChange(position, bufferedPosition, duration))
                eventBus.post(PositionEvent::class.java, PositionEvent.TimeChange(position))
            }
        }
        player = newPlayer
        playerAnalytics = PlayerAnalytics(player!!)
        playerCapture = DefaultPlayerCapture(applicationContext, player!!)
        // Plugins run in this order: redux, trigger, ad, mission. The closing lambda passes true,
        // so a played drama episode returns a recommendation.
        playerController = PlayerController(
            player!!,
            playerAnalytics,
            listOf(playerReduxPlugin, playerTriggerPlugin, playerAdPlugin, playerMissionPlugin),
            playbackInfoLoader,
            streamInfoLoader,
            false
        ) { finishPlayer(true) }
        mediaSession = MediaSessionCompat(this, getString(2131951746))
    }

    /**
     * The track source and entrance come from the launch intent and go out with the start position
     * in PlayStarting.
     */
    private fun dispatchTrackLoaded(data: PlayableData) {
        val trackSource = intent?.extraOrNull("com.welsavo.app.brivetec.tv.TRACK_SOURCE") as String?
        val trackEntrance = intent?.extraOrNull("com.welsavo.app.brivetec.tv.TRACK_ENTRANCE") as String?
        store.dispatch(
            PlayerEvent.PlayStarting(data.dramaId, data.episodeId, data.mediaPositionMs, trackSource, trackEntrance)
        )
    }

    /**
     * Records the failure and decides between leaving the screen and showing an error. Error codes
     * 4002 and 4004 close with the Vip result. Code 4009 closes with a Voucher result when the
     * current episode's first package has an id and a name. Every other case, including a voucher
     * package lacking either field, shows the error UI. In all cases that do not return early, Mux
     * gets the error and the store gets PlayerError.
     */
    private fun handlePlayerError(error: Throwable) {
        Logger.error(TAG, "Player occur exception.", error)
        // Wrapped in PlayerException so the recorded exception keeps the original as its cause.
        FirebaseCrashlytics.getInstance().recordException(PlayerException(error))
        val errorInfo = errorMapper.map(error)
        val aboveScreenData: PlayerBackManager.AboveScreenData? = if (isVipRequired(errorInfo)) {
            PlayerBackManager.AboveScreenData.Vip
        } else if (isVoucherRequired(errorInfo)) {
            // If the drama id or a numeric episode id is missing, the handler returns here. It
            // then shows no error UI, makes no muxStats call and dispatches no PlayerError.
            val dramaId = store.state.drama?.dramaId ?: return
            val episodeNo = store.state.playerState?.playableData?.episodeId?.toInt() ?: return
            // Episodes are matched by their numeric id against the converted current episode id.
            val episode = (store.state.drama?.episodes ?: emptyList()).firstOrNull { it.episodeId == episodeNo }
            val product = episode?.packages?.firstOrNull()
            val productId = product?.id
            val voucherCode = product?.name
            if (productId != null && voucherCode != null) {
                PlayerBackManager.AboveScreenData.Voucher(dramaId, episodeNo, productId, voucherCode)
            } else {
                null
            }
        } else {
            null
        }
        if (aboveScreenData != null) {
            finishWithAboveScreenData(aboveScreenData)
        } else {
            store.dispatch(ErrorAction.ShowErrorUi(errorInfo.message))
        }
        muxStats?.error(
            errorInfo.code.toString(),
            errorInfo.message,
            errorInfo.exception.cause?.message?.lineSequence()?.firstOrNull() ?: ""
        )
        // Takes the first line of the cause's message, or the error message when there is no cause
        // message. Example: a cause message of "Timeout\nretrying" gives "Timeout".
        val errorDetail = errorInfo.exception.cause?.message?.lineSequence()?.firstOrNull() ?: errorInfo.message
        store.dispatch(PlayerEvent.PlayerError(errorInfo.code.toString(), errorDetail))
    }

    /**
     * The lambdas read the player when tracking runs, so position defaults to 0 and height and
     * speed to null while no player exists. The screen tracker is set up with the launch screen
     * extras before it is passed on.
     */
    private fun createPlayerTrackingMiddleware(): PlayerTrackingMiddleware {
        return PlayerTrackingMiddleware(
            get(),
            { playerCapture },
            { player?.getCurrentPosition() ?: 0L },
            { player?.getVideoFormat()?.height },
            { player?.getPlaybackSpeed() },
            get(),
            get<ScreenTracker>().apply {
                setScreen(
                    intent.requireExtra("com.welsavo.app.brivetec.tv.TRACK_SCREEN") as String?,
                    intent.requireExtra("com.welsavo.app.brivetec.tv.TRACK_SCREEN_ID") as String?
                )
            },
            get(),
            intent.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID"),
            intent.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME"),
            intent.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_ID")
        )
    }

    /**
     * Built only when player log collection is on; its lambdas read the current player and store.
     */
    private fun initStreamDiagnostics() {
        if (FeatureFlags.getInstance().isPlayerLogCollecting()) {
            streamDiagnostics = StreamDiagnostics({ player }, { store })
        }
    }

    /**
     * Safe to call more than once: the second call finds no registration and does nothing.
     */
    private fun stopTicker() {
        val registration = tickerRegistration
        if (registration != null) {
            TickerRegistration.unregister(this, registration)
            tickerRegistration = null
        }
    }

    /**
     * Runs in onCreate after initStore and initSnackbar. The trigger plugin restores the state
     * that onSaveInstanceState saves. The ad listeners turn presenter callbacks into bus events,
     * store actions and player activation. The mission controller needs the DRAMA_ID extra, and
     * the !! throws a NullPointerException when it is missing.
     */
    private fun initPlugins(bundle: Bundle?) {
        playerReduxPlugin = PlayerReduxPlugin(store, playbackInfoLoader)
        val triggerPlugin: VideoViewTracker = DefaultVideoViewTracker(
            store,
            { store.state.drama },
            get(),
            get(),
            get(),
            { store.state.postludeStart },
            memberManager
        )
        triggerPlugin.restore(bundle)
        playerTriggerPlugin = triggerPlugin

        val adViewListener = object : AdPlaybackPresenter.AdViewListener {
            // Ends a break: the overlay is hidden and emptied, the store gets AdBreakFinished, and
            // the player that onAdBreakStarted deactivated is activated again on the main thread.
            override fun onAdViewHide(type: AdType) {
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.Visibility(false))
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.AdView(null))
                store.dispatch(PlayerEvent.AdBreakFinished)
                lifecycleScope.launch(Dispatchers.Main) {
                    player?.setActive(true)
                }
            }

            // The view is posted before the visible event so the overlay has something to show
            // when it appears.
            override fun attachAdView(adView: View?) {
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.AdView(adView))
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.Visibility(true))
            }

            override fun clearAdView() {
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.AdView(null))
            }

            // Overlay visibility is driven only by attachAdView and onAdViewHide, so this call has
            // no effect.
            override fun setAdViewVisible(visible: Boolean) {}
        }
        val breakpointListener = object : AdPlaybackPresenter.BreakpointListener {
            override fun onBreakpointsChanged(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
                eventBus.post(AdOverlayEvent::class.java, AdOverlayEvent.Breakpoints(breakpoint, usedBreakpoint))
            }
        }
        val adEventListener = object : AdPlaybackPresenter.AdEventListener {
            // The lambda reads muxStats on each call, so ad events reach Mux only while it exists,
            // including when it is created after the ads start.
            private val monitoringAdTracker = MonitoringAdTracker { muxStats }

            // A pre-roll maps to PRE_ROLL; a mid-roll and any other break type map to MID_ROLL.
            private fun toMonitoringAdType(type: AdType): Df.b_2 {
                return if (type is AdType.PreRollBreak) {
                    Df.b_2.PRE_ROLL
                } else if (type is AdType.MidRollBreak) {
                    Df.b_2.MID_ROLL
                } else {
                    Df.b_2.MID_ROLL
                }
            }

            override fun onAdPaused(type: AdType) {
                monitoringAdTracker.adPause()
            }

            override fun onAdPlaying(type: AdType, adId: String?, adIndex: Int?, adCount: Int?) {
                monitoringAdTracker.adPlaying(toMonitoringAdType(type), adId)
                // The ad counter on the layout is updated on the main thread, since the presenter
                // may call back from another thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    theaterLayout.updateAdProgress(type, adIndex, adCount)
                }
            }

            override fun onAdResumed(type: AdType) {
                monitoringAdTracker.adResume()
            }

            // Each way an ad stops dispatches AdVideoStopped with its own reason: "complete",
            // "leave", "skip", "error" or "click", plus the ad response.
            override fun onAdCompleted(type: AdType, response: AdLoadResult.InteractiveState) {
                monitoringAdTracker.adEnded()
                store.dispatch(PlayerEvent.AdVideoStopped("complete", type, response))
            }

            override fun onAdFirstQuartile(type: AdType) {
                monitoringAdTracker.adFirstQuartile()
            }

            override fun onAdBreakEnded(type: AdType) {
                monitoringAdTracker.adBreakEnd(toMonitoringAdType(type))
            }

            override fun onAdLeft(type: AdType, response: AdLoadResult.InteractiveState) {
                store.dispatch(PlayerEvent.AdVideoStopped("leave", type, response))
            }

            override fun onAdMidpoint(type: AdType) {
                monitoringAdTracker.adMidpoint()
            }

            override fun onAdSkipped(type: AdType, response: AdLoadResult.InteractiveState) {
                store.dispatch(PlayerEvent.AdVideoStopped("skip", type, response))
            }

            override fun onAdError(type: AdType, error: AdException, response: AdLoadResult.InteractiveState) {
                monitoringAdTracker.adError()
                // An error without a message is reported with an empty string.
                store.dispatch(PlayerEvent.AdVideoStopped("error", type, response, error.message ?: ""))
            }

            override fun onAdStarted(type: AdType, adId: String?) {
                monitoringAdTracker.adStarted(toMonitoringAdType(type), adId)
                store.dispatch(PlayerEvent.AdVideoStarted(type))
            }

            // Playback is paused for the break by deactivating the player; onAdViewHide activates
            // it again.
            override fun onAdBreakStarted(type: AdType, adId: String?) {
                monitoringAdTracker.adBreakStart(toMonitoringAdType(type), adId)
                lifecycleScope.launch(Dispatchers.Main) {
                    player?.setActive(false)
                }
            }

            override fun onAdClicked(type: AdType, response: AdLoadResult.InteractiveState) {
                store.dispatch(PlayerEvent.AdVideoStopped("click", type, response))
            }
        }
        val adPlugin = AdPlaybackPresenter(
            get(),
            get(),
            get(),
            get(),
            adViewListener,
            breakpointListener = breakpointListener,
            adEventListener = adEventListener
        )
        // The tracker is set before the presenter is published to playerAdPlugin.
        adPlugin.setTracker(get())
        playerAdPlugin = adPlugin

        val dramaId = intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID")!!
        playerMissionPlugin = DramaMissionController(dramaId, snackbarQueueManager, get(), get(), get(), get())
    }

    /**
     * Both callbacks move to the main thread before running the package functions
     * quavoNiaManagerInitCoroutine and quavoNiaIdCoroutine with this activity.
     */
    private fun observeSponsorLogo() {
        sponsorLogoManager.setOnChannelsLoaded { logo ->
            lifecycleScope.launch(Dispatchers.Main) {
                quavoNiaManagerInitCoroutine(this@TheaterOfficialActivity, logo)
            }
        }
        sponsorLogoManager.setOnError { url ->
            lifecycleScope.launch(Dispatchers.Main) {
                quavoNiaIdCoroutine(url, this@TheaterOfficialActivity)
            }
        }
    }

    /**
     * The shower moves to the main thread to display each queued item; the queue learns an item
     * was dismissed from the HideBanner subscription in initStore.
     */
    private fun initSnackbar() {
        snackbarQueueManager = SnackbarQueueManager(this).apply {
            shower = object : SnackbarQueueManager.SnackbarShower {
                override fun show(snackbarData: SnackbarQueueManager.SnackbarData) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        snackbarReadyCoroutine(this@TheaterOfficialActivity, snackbarData)
                    }
                }
            }
        }
    }

    /**
     * Restores the state saved by onSaveInstanceState under the same key. Middlewares run in list
     * order: tracking, official, control, side effect. needCheckChildLock is overwritten from the
     * intent even on a restored state, defaulting to true. Two separate FetchResult subscriptions
     * load the queue and post readiness for the same result.
     */
    private fun initStore(bundle: Bundle?) {
        val savedState = bundle?.getParcelable<PlayerOfficialState>("com.welsavo.app.brivetec.tv.EXTRA_PLATER_STATE")
        val middlewares = mutableListOf(
            MiddlewareHolder(playerTrackingMiddleware),
            MiddlewareHolder(playerOfficialMiddleware),
            MiddlewareHolder(playerControlMiddleware),
            MiddlewareHolder(sideEffectMiddleware)
        )
        // Built with the reducer, the effect mapper, the shared bus, the middlewares and either
        // the restored state or a fresh one.
        val newStore = Store(PlayerOfficialReducer(), EventReducer(), eventBus, middlewares, savedState ?: PlayerOfficialState())
        newStore.state.needCheckChildLock =
            intent.getBooleanExtra("com.welsavo.app.brivetec.tv.NEED_CHECK_CHILD_LOCK", true)
        store = newStore
        newStore.subscribe(NavigationEvent::class.java) { onNavigationEvent(it) }
        store.subscribe(AdMenuEvent::class.java) { onAdMenuEvent(it) }
        store.subscribe(DialogEvent::class.java) { onDialogEvent(it) }
        store.subscribe(ReadinessEvent::class.java) { onReadinessEvent(it) }
        store.subscribe(ScreenState::class.java) { onScreenState(it) }
        store.subscribe(SnackbarQueueAction::class.java) { onSnackbarQueueAction(it) }
        store.subscribe(SponsorLogoUpdate::class.java) { onSponsorAction(it) }
        // A hidden banner ends the snackbar on screen, which lets the queue show the next one.
        store.subscribe(BannerMessageAction::class.java) { action ->
            if (action is BannerMessageAction.HideBanner) {
                lifecycleScope.launch(Dispatchers.Main) {
                    snackbarQueueManager.listener.onDismissed()
                }
            }
        }
        // The fetched drama's episodes are handed to the stream loader, which builds the queue the
        // player controller plays from.
        store.subscribe(FetchResult::class.java) { result ->
            if (result is FetchResult.FetchedDramaInfo) {
                lifecycleScope.launch(Dispatchers.Main) {
                    TheaterOfficialActivityStoreDispatcher(this@TheaterOfficialActivity, result).dispatch()
                }
            }
        }
        store.subscribe(FetchResult::class.java) { onFetchResultReadiness(it) }
    }

    /**
     * What playback waits for, as the fetches settle: the drama and its queue (resource; the
     * pre-roll is asked for once an episode's source is built, so ads hold nothing back here), the
     * episode's playback info with its chapters (subtitle) and the member's watch records, which
     * give the start position (content).
     */
    private fun onFetchResultReadiness(result: FetchResult) {
        // Failures count as ready as well, so a failed playback-info or watch-records fetch still
        // lets playback start. Any other result posts nothing. The events are posted on the main
        // thread.
        val events = when (result) {
            is FetchResult.FetchedDramaInfo -> listOf(ReadinessEvent.ResourceReady, ReadinessEvent.AdReady)
            is FetchResult.FetchedPlaybackInfo -> listOf(ReadinessEvent.SubtitleReady)
            FetchResult.FetchPlaybackInfoFailed -> listOf(ReadinessEvent.SubtitleFailed)
            is FetchResult.FetchedWatchRecords -> listOf(ReadinessEvent.ContentReady)
            FetchResult.FetchWatchRecordsFailed -> listOf(ReadinessEvent.ContentFailed)
            else -> emptyList()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            events.forEach { eventBus.post(ReadinessEvent::class.java, it) }
        }
    }

    /**
     * Both kinds of event are handled on the main thread; Finish is passed whole to
     * errorDisplayCoroutine.
     */
    private fun onNavigationEvent(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.Open -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    startActivity(event.intent)
                }
            }
            is NavigationEvent.Finish -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    errorDisplayCoroutine(this@TheaterOfficialActivity, event)
                }
            }
        }
    }

    /**
     * ToggleAds resets the layout and then shows or hides the ad layer from the store's
     * episodeHasAd flag; Exit closes without a recommendation.
     */
    private fun onAdMenuEvent(event: AdMenuEvent) {
        when (event) {
            is AdMenuEvent.ToggleAds -> {
                theaterLayout.resetLayout()
                updatePlayerVisibility(store.state.episodeHasAd)
            }
            is AdMenuEvent.Exit -> finishPlayer(false)
            is AdMenuEvent.Login -> dialogRouter.showLogin()
            is AdMenuEvent.Purchase -> dialogRouter.showPurchaseVip()
            else -> Unit
        }
    }

    /**
     * Both dialogs differ only in their strings. The negative button dispatches the VIP-upgrade
     * event with its own label and opens the VIP purchase screen from the subtitle menu.
     * Dismissing the dialog dispatches DialogDismiss.
     */
    private fun onDialogEvent(event: DialogEvent) {
        when (event) {
            is DialogEvent.SubtitleLoadFailed -> {
                AppDialog.buildAlertDialog(
                    activity = this,
                    title = getString(2131952305),
                    message = getString(2131952304),
                    positiveText = getString(2131951711),
                    negativeText = getString(2131951736),
                    cancelable = true,
                    negativeListener = { _ ->
                        store.dispatch(PlayerEvent.SubtitleSettingsVipUpgrade(getString(2131951736)))
                        dialogRouter.showPurchaseVip("PLAYER_SUBTITLE_MENU")
                        false
                    },
                    onDismiss = { _ -> store.dispatch(DialogAction.DialogDismiss) }
                ).show()
            }
            is DialogEvent.SubtitleUnsupported -> {
                AppDialog.buildAlertDialog(
                    activity = this,
                    title = getString(2131952318),
                    message = getString(2131952317),
                    positiveText = getString(2131951711),
                    negativeText = getString(2131951736),
                    cancelable = true,
                    negativeListener = { _ ->
                        store.dispatch(PlayerEvent.SubtitleSettingsVipUpgrade(getString(2131951736)))
                        dialogRouter.showPurchaseVip("PLAYER_SUBTITLE_MENU")
                        false
                    },
                    onDismiss = { _ -> store.dispatch(DialogAction.DialogDismiss) }
                ).show()
            }
        }
    }

    /**
     * Each event, success or failure, sets its flag and rechecks, so whichever of the four arrives
     * last starts playback. ResourceReady also tells the layout, on the main thread.
     */
    private fun onReadinessEvent(event: ReadinessEvent) {
        when (event) {
            is ReadinessEvent.ResourceReady -> {
                resourceReady = true
                checkRequirementsAndPlay()
                lifecycleScope.launch(Dispatchers.Main) {
                    theaterLayout.onResourceReady(event)
                }
            }
            is ReadinessEvent.AdReady, is ReadinessEvent.AdFailed -> {
                adReady = true
                checkRequirementsAndPlay()
            }
            is ReadinessEvent.SubtitleReady, is ReadinessEvent.SubtitleFailed -> {
                subtitleReady = true
                checkRequirementsAndPlay()
            }
            is ReadinessEvent.ContentReady, is ReadinessEvent.ContentFailed -> {
                contentReady = true
                checkRequirementsAndPlay()
            }
            else -> Unit
        }
    }

    /**
     * Reports an episode change to Mux once per distinct episode. Example: null then "3" only
     * updates the customer data; "3" again returns early; "3" then "4" calls videoChange and then
     * updates the customer data.
     */
    private fun onScreenState(state: ScreenState) {
        when (state) {
            is ScreenState.EpisodeChanged -> {
                val episodeId = store.state.playerState?.playableData?.episodeId
                val previous = previousEpisodeId
                if (previous != null && previous == episodeId) {
                    return
                }
                if (previousEpisodeId != null) {
                    muxStats?.videoChange(buildVideoData())
                }
                muxStats?.updateCustomerData(buildCustomerData())
                previousEpisodeId = episodeId
            }
            else -> Unit
        }
    }

    /**
     * The store pauses or resumes the snackbar queue; other actions are ignored.
     */
    private fun onSnackbarQueueAction(action: SnackbarQueueAction) {
        when (action) {
            is SnackbarQueueAction.Pause -> snackbarQueueManager.getQueue().pause()
            is SnackbarQueueAction.Resume -> snackbarQueueManager.getQueue().resume()
            else -> Unit
        }
    }

    /**
     * ClearSponsorLogo sends two tracking events with the same drama, episode, member and live
     * fields before hiding the logo.
     */
    private fun onSponsorAction(action: SponsorLogoUpdate) {
        when (action) {
            is SponsorLogoUpdate.ShowSponsorLogo -> sponsorLogoManager.setVisible(true)
            is SponsorLogoUpdate.ClearSponsorLogo -> {
                sponsorLogoManager.trackEvent(
                    eventId = "dba91b99-5ce4-cf87-be78-4e24ed08d745",
                    dramaId = store.state.drama?.dramaId,
                    episodeCount = store.state.drama?.episodeTotal,
                    userId = userInfoProvider.getMemberId(),
                    episodeId = store.state.playerState?.playableData?.episodeId,
                    isLive = store.state.playerState?.isLive ?: false
                )
                sponsorLogoManager.trackEvent(
                    eventId = "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
                    dramaId = store.state.drama?.dramaId,
                    episodeCount = store.state.drama?.episodeTotal,
                    userId = userInfoProvider.getMemberId(),
                    episodeId = store.state.playerState?.playableData?.episodeId,
                    isLive = store.state.playerState?.isLive ?: false
                )
                sponsorLogoManager.setVisible(false)
            }
            else -> Unit
        }
    }

    /**
     * Needs the store, so it runs after initStore. The key controller and overlay timer are
     * released in releaseAllResources on each stop.
     */
    private fun initLayouts() {
        theaterLayout = PlayerViewController(
            binding.theaterRoot,
            binding.theaterV3ExtraContainer,
            store,
            get(),
            memberManager
        )
        controllerKeyDispatcher = PlayerKeyController(binding.theaterV3KeyContainer, store)
        snackbarVisibilityDispatcher = PlayerOverlayTimer(store)
    }

    /**
     * Runs on every start: with debug mode on, a dispatcher is made and logging starts; otherwise
     * the store is told to stop logging.
     */
    private fun initDebugMode() {
        if (debugSettings.isDebugMode) {
            userDebugLogDispatcher = UserDebugLogDispatcher({ memberManager }, { player }, { store })
            store.dispatch(DebugModeAction.DebugLogStart)
        } else {
            store.dispatch(DebugModeAction.DebugLogStop)
        }
    }

    /**
     * Custom data 1 is "svod" for a VIP profile and "avod" otherwise; the player and video parts
     * come from the builders below.
     */
    private fun buildCustomerData(): com.mux.stats.sdk.core.model.CustomerData {
        val playerData = buildPlayerData()
        val videoData = buildVideoData()
        val customData = com.mux.stats.sdk.core.model.CustomData()
        customData.setCustomData1(if (memberManager.getProfile().isVip) "svod" else "avod")
        val customerData = com.mux.stats.sdk.core.model.CustomerData()
        customerData.setCustomerPlayerData(playerData)
        customerData.setCustomerVideoData(videoData)
        customerData.setCustomData(customData)
        return customerData
    }

    private fun buildPlayerData(): com.mux.stats.sdk.core.model.CustomerPlayerData {
        val playerData = com.mux.stats.sdk.core.model.CustomerPlayerData()
        playerData.setViewerUserId(memberManager.getProfile().id)
        playerData.setSubPropertyId("vod")
        return playerData
    }

    /**
     * The title joins the drama name and episode title with " : ", for example "Drama : Episode
     * 3". The stream type is "live" only when the store says so and "on-demand" otherwise,
     * including before anything is loaded.
     */
    private fun buildVideoData(): com.mux.stats.sdk.core.model.CustomerVideoData {
        val dramaId = getDramaId()
        val dramaName = getDramaName()
        val episodeTitle = getEpisodeTitle()
        val streamType = if (store.state.playerState?.isLive == true) "live" else "on-demand"
        val videoData = com.mux.stats.sdk.core.model.CustomerVideoData()
        videoData.setVideoId(dramaId)
        videoData.setVideoTitle("$dramaName : $episodeTitle")
        videoData.setVideoSeries(dramaName)
        videoData.setVideoStreamType(streamType)
        return videoData
    }

    /**
     * Compares against the top activity of the first running task; when that has no top activity
     * the own class name is used, so the check passes.
     */
    private fun isTopActivity(): Boolean {
        val activityClassName = TheaterOfficialActivity::class.java.name
        val activityManager = getSystemService("activity") as ActivityManager
        val topClassName = activityManager.getRunningTasks(1)[0]?.topActivity?.className ?: activityClassName
        return topClassName == activityClassName
    }

    /**
     * Error codes 4002 and 4004 are the ones handled as needing VIP.
     */
    private fun isVipRequired(errorInfo: ErrorInfo): Boolean {
        val code = errorInfo.code
        return code == 4002 || code == 4004
    }

    /**
     * Asks for nothing unless both ids are present; the episode id is converted to an Int for the
     * fetch.
     */
    private fun fetchEpisode(data: PlayableData) {
        val dramaId = data.dramaId
        val episodeId = data.episodeId
        if (dramaId != null && episodeId != null) {
            store.dispatch(FetchAction.FetchDramaInfo(dramaId, episodeId.toInt()))
        }
    }

    /**
     * Only error code 4009 can qualify. The current episode is looked up by number, with -1 when
     * there is none, and its first package's type must map to Voucher. A missing episode, package
     * or type gives false.
     */
    private fun isVoucherRequired(errorInfo: ErrorInfo): Boolean {
        if (errorInfo.code == 4009) {
            val episodeNo = store.state.playerState?.playableData?.episodeId?.toInt() ?: -1
            val episode = (store.state.drama?.episodes ?: emptyList()).firstOrNull { it.episodeId == episodeNo }
            var purchaseType: PlaybackRules.EpisodeAvailableState.AvailableAuthority? = null
            if (episode != null) {
                val typeValue = episode.packages?.firstOrNull()?.type
                if (typeValue != null) {
                    purchaseType = PlaybackRules.EpisodeAvailableState.AvailableAuthority.fromName(typeValue)
                }
            }
            return purchaseType == PlaybackRules.EpisodeAvailableState.AvailableAuthority.Voucher
        }
        return false
    }

    // Playback starts only after resource, ad, subtitle and content are all ready.
    private fun checkRequirementsAndPlay() {
        // The flags are cleared before launching, so a later round of four readiness events starts
        // playback again. The source id is that of the episode whose id matches the playable data,
        // or 0 if none matches.
        if (resourceReady && adReady && subtitleReady && contentReady) {
            resourceReady = false
            adReady = false
            subtitleReady = false
            contentReady = false
            lifecycleScope.launch(Dispatchers.Main) {
                val data = getPlayableData()
                store.dispatch(SourceAction.Load(store.state.drama?.episodes?.firstOrNull { it.episodeId == data.episodeId?.toInt() }?.sourceId ?: 0))
                dispatchTrackLoaded(data)
                playerController?.playPlayableData(data)
            }
        }
    }

    /**
     * Sets RESULT_OK with a Recommendation only when a recommendation is requested, the episode
     * was played and it is a drama; otherwise the default result stays. The playback session is
     * cancelled and the player deactivated before finishing.
     */
    private fun finishPlayer(showRecommendation: Boolean) {
        playbackSessionManager.cancel()
        player?.setActive(false)
        val playerState = store.state.playerState?.takeIf { showRecommendation && it.isPlayed }
        val playableData = playerState?.playableData?.takeIf { it.playableType == PlayableType.DRAMA }
        if (playableData != null) {
            val resultIntent = Intent()
            resultIntent.putExtra(
                "extra_above_screen_data",
                PlayerBackManager.AboveScreenData.Recommendation(playableData.dramaId ?: "")
            )
            setResult(-1, resultIntent)
        }
        finish()
    }

    private fun resetKeyDispatcher() {
        controllerKeyDispatcher.reset()
    }

    /**
     * Always sets RESULT_OK with the given data and closes the screen, after stopping the session
     * and the player as finishPlayer does.
     */
    private fun finishWithAboveScreenData(data: PlayerBackManager.AboveScreenData) {
        playbackSessionManager.cancel()
        player?.setActive(false)
        val resultIntent = Intent().putExtra("extra_above_screen_data", data)
        setResult(-1, resultIntent)
        finish()
    }

    /**
     * Returns the store's playable data when there is one; otherwise it builds one from the launch
     * intent and the watch records. Example: intent episode "3", a finished record for 3,
     * AutoPlayNext, and episode 4 in the drama give episode "4". Its start position comes from
     * episode 4's record, the postlude chapter start and the duration of nextPlaybackInfo. Without
     * all three conditions, the start comes from episode 3's record and the current postlude
     * start.
     */
    private fun getPlayableData(): PlayableData {
        val dramaId = intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_ID")
        val dramaName = intent?.getStringExtra("com.welsavo.app.brivetec.tv.DRAMA_NAME")
        var episodeNo: Int? = intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_ID")?.toInt()
        var episodeName = intent?.getStringExtra("com.welsavo.app.brivetec.tv.EPISODE_NAME")
        val extras = intent
        val completionAction: PlaybackCompletionAction = if (extras != null) {
            // API 33 added the typed getSerializableExtra; older versions use the untyped call and
            // a safe cast, so a wrong type becomes null and then ReplayCurrent.
            val action = if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializableExtra(
                    "com.welsavo.app.brivetec.tv.PLAYBACK_COMPLETION_ACTION",
                    PlaybackCompletionAction::class.java
                )
            } else {
                extras.getSerializableExtra("com.welsavo.app.brivetec.tv.PLAYBACK_COMPLETION_ACTION")
                    as? PlaybackCompletionAction
            }
            action ?: PlaybackCompletionAction.ReplayCurrent
        } else {
            PlaybackCompletionAction.ReplayCurrent
        }
        val episodes = store.state.drama?.episodes
        // The next episode is the one numbered one higher among the fetched episodes; before the
        // drama is fetched there is none.
        val nextEpisode = if (episodeNo != null && episodes != null) {
            val nextEpisodeNo = episodeNo + 1
            episodes.firstOrNull { it.episodeId == nextEpisodeNo }
        } else {
            null
        }
        val hasNextEpisode = nextEpisode != null
        val playNext = completionAction == PlaybackCompletionAction.AutoPlayNext
        val watchRecords = store.state.watchRecords
        val currentRecord = watchRecords.firstOrNull { episodeNo != null && it.episode == episodeNo }
        // Jump to the next episode when the current one was watched to the end and auto play is requested.
        val startPosition = if (
            PlaybackRules.isFinished(
                currentRecord?.position ?: 0L,
                store.state.postludeStart,
                currentRecord?.duration ?: 0L
            ) && playNext && hasNextEpisode
        ) {
            episodeNo = nextEpisode?.episodeId
            episodeName = nextEpisode?.episodeName
            val nextRecord = watchRecords.firstOrNull { episodeNo != null && it.episode == episodeNo }
            val postludeStart = store.state.nextPlaybackInfo?.chapters
                ?.firstOrNull { it.type == Chapter.ChapterType.POSTLUDE }
                ?.start
            PlaybackRules.resolveProgress(nextRecord?.position ?: 0L, postludeStart, store.state.nextPlaybackInfo?.duration ?: 0L)
        } else {
            PlaybackRules.resolveProgress(
                currentRecord?.position ?: 0L,
                store.state.postludeStart,
                currentRecord?.duration ?: 0L
            )
        }
        val playerState = store.state.playerState
        if (playerState != null) {
            val playableData = playerState.playableData
            if (playableData != null) {
                return playableData
            }
        }
        return PlayableData(
            PlayableType.DRAMA,
            dramaId,
            dramaName,
            episodeNo?.toString(),
            episodeName,
            mediaPositionMs = startPosition
        )
    }

    /**
     * Dispatches Tick with the elapsed seconds every 1000 ms on lifecycleScope; stopTicker
     * unregisters it on stop.
     */
    private fun startTimer() {
        tickerRegistration = TickerRegistration.register(
            this,
            startTicker({ seconds: Int -> store.dispatch(PlayerIntent.Tick(seconds)) }, lifecycleScope, 1000L)
        )
    }

    /**
     * Returns a Deferred that is true only when the monitoring status for this drama as VOD equals
     * ON.
     */
    private fun fetchMuxMonitoringEnabled() = lifecycleScope.async {
        val monitoringConfigRepository = get<MonitoringConfigRepository>()
        val status = monitoringConfigRepository.getMonitoringStatus(
            getDramaId().toString(),
            MonitoringConfigRepository.ContentType.VOD
        )
        status == MonitoringConfigRepository.Status.ON.value
    }

    /**
     * Releases the detector, middleware, diagnostics keys and overlay controllers, then the player
     * last.
     */
    private fun releaseAllResources() {
        publicIpDetector.release()
        playerOfficialMiddleware.release()
        streamDiagnostics?.clearCustomKeys()
        controllerKeyDispatcher.release()
        snackbarVisibilityDispatcher.release()
        releasePlayerResources()
    }

    private fun releaseMonitoring() {
        muxStats?.release()
        muxStats = null
    }

    /**
     * Mux is released before the controller. Clearing player lets onResume or onStart build a new
     * one, while the media session is released but not cleared.
     */
    private fun releasePlayerResources() {
        releaseMonitoring()
        playerController?.release()
        playerController = null
        player = null
        playerAnalytics = null
        playerCapture = null
        mediaSession?.isActive = false
        mediaSession?.release()
    }

    /**
     * initStore must come before initLayouts and initPlugins, which take the store, and
     * initSnackbar before initPlugins, which takes the queue. The network observer is registered
     * for the activity's whole life and removed in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        BaseActivity.setCurrentActivity(WeakReference(this))
        initBackHandler()
        initStore(savedInstanceState)
        initLayouts()
        initSnackbar()
        initPlugins(savedInstanceState)
        observeSponsorLogo()
        networkStateManager.getConnectionState().observeForever(networkObserver)
    }

    /**
     * Releases what onCreate set up: ads, store, network observer and the current-activity
     * reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        sponsorLogoManager.clear()
        playerAdPlugin.release2()
        store.release()
        networkStateManager.getConnectionState().removeObserver(networkObserver)
        BaseActivity.setCurrentActivity(null)
    }

    override fun onPause() {
        super.onPause()
        // Only ads are paused here; the player itself is torn down in onStop.
        playerAdPlugin.pauseAds()
    }

    override fun onResume() {
        super.onResume()
        // Builds the player again only when none exists and this screen is on top; dismissAd runs
        // on every resume.
        if (player == null && isTopActivity()) {
            startTimer()
            resetKeyDispatcher()
            initPlayer()
            initAdConfigOverride()
            initStreamDiagnostics()
            initDebugMode()
            lifecycleScope.launch {
                // The IP detection that starts the fetch chain waits for the monitoring config.
                // Mux is created when monitoring is on and none exists yet, and released when it
                // is off.
                val monitoringEnabled = fetchMuxMonitoringEnabled().await()
                if (monitoringEnabled && muxStats == null) {
                    initMuxStats()
                } else if (!monitoringEnabled) {
                    releaseMonitoring()
                }
                startIpDetection()
            }
            controllerKeyDispatcher.reset()
        }
        playerAdPlugin.dismissAd()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the store state under the key initStore reads, plus the trigger plugin's bundle
        // that initPlugins restores.
        outState.putParcelable("com.welsavo.app.brivetec.tv.EXTRA_PLATER_STATE", store.state)
        outState.putAll(playerTriggerPlugin.save())
    }

    override fun onStart() {
        super.onStart()
        // Runs the same setup as onResume, but only checks that this screen is on top, not whether
        // a player exists.
        if (isTopActivity()) {
            startTimer()
            resetKeyDispatcher()
            initPlayer()
            initAdConfigOverride()
            initStreamDiagnostics()
            initDebugMode()
            lifecycleScope.launch {
                val monitoringEnabled = fetchMuxMonitoringEnabled().await()
                if (monitoringEnabled && muxStats == null) {
                    initMuxStats()
                } else if (!monitoringEnabled) {
                    releaseMonitoring()
                }
                startIpDetection()
            }
        }
    }

    /**
     * Stops the ticker, trigger plugin and ads, then releases everything, so player is null until
     * the next start.
     */
    override fun onStop() {
        super.onStop()
        stopTicker()
        playerTriggerPlugin.stop()
        playerAdPlugin.stop2()
        releaseAllResources()
    }

    /** The screen's view binding, for the listeners of this package. */
    internal val theaterBinding: TvPlayerScreenBinding get() = binding

    /** The bus the store and the player's overlays share. */
    internal val playerBus: EventBus get() = eventBus

    /** Loads a fetched drama's episodes into the player's queue. */
    internal val streamLoader: StreamInfoLoader get() = streamInfoLoader

    /**
     * Lets other classes in this package close the screen with or without a recommendation result.
     */
    internal fun closeWith(showRecommend: Boolean) = finishPlayer(showRecommend)

    /**
     * Holds the activity weakly, so a loader that outlives it is ignored. It sets the orientation,
     * then reads the ad flag, which is negated from FIELD_IS_NO_ADS. For an 18-rated drama with
     * the child-lock check on, it shows the lock and passes the ad flag to CheckChildLock instead
     * of changing ad visibility. Otherwise it shows or hides ads directly.
     */
    private class PlaybackMetadataListener(activity: TheaterOfficialActivity) : MetadataListener {
        private val activityRef = WeakReference(activity)

        override fun onMetadata(metadata: Bundle) {
            val activity = activityRef.get() ?: return
            activity.theaterLayout.setOrientation(metadata.getString("FIELD_ORIENTATION"))
            val hasAds = !metadata.getBoolean("FIELD_IS_NO_ADS")
            val drama = activity.store.state.drama
            if (drama != null && drama.contentGradeAge == 18 && activity.store.state.needCheckChildLock) {
                activity.theaterLayout.showChildLock()
                activity.store.dispatch(ChildLockAction.CheckChildLock(hasAds))
                return
            }
            activity.updatePlayerVisibility(hasAds)
        }
    }

    private class PlayerException(cause: Throwable) : RuntimeException(cause)

    /**
     * Holds the activity weakly. suppress() reports whether the player's playback state equals 2,
     * and isSuppressed() schedules a downgrade on the main thread. The downgrade searches only the
     * first video track group for a track whose height equals ResolutionParams.HD.height and
     * selects it. When there is no such track or no player, nothing changes.
     */
    class VideoPerformanceHandler(activity: TheaterOfficialActivity) : RenderMonitor.SuspensionCheck, PerformanceListener {
        private val activityRef = WeakReference(activity)

        private fun downgradeToHd() {
            Log.w("PerformanceHandler", "Video rendering performance is low.")
            val activity = activityRef.get() ?: return
            val player = activity.player ?: return
            val trackSets = player.getVideoTrackGroups()
            val trackSet = trackSets.getOrNull(0) ?: return
            val hdTrack = trackSet.tracks.firstOrNull {
                (it as VideoTrack).format.height == ResolutionParams.HD.height
            } as VideoTrack?
            if (hdTrack != null) {
                trackSet.select(hdTrack)
                player.selectVideoTrack(trackSet)
                Log.w("PerformanceHandler", "Playback may not be smooth; video quality has been downgraded to HD.")
            }
        }

        override fun isSuppressed() {
            val activity = activityRef.get() ?: return
            activity.lifecycleScope.launch(Dispatchers.Main) {
                downgradeToHd()
            }
        }

        override fun suppress(): Boolean {
            return activityRef.get()?.player?.getPlaybackState() == 2
        }

        /**
         * Only logs the dropped frames and frame rate, on the main thread, while the activity
         * exists.
         */
        override fun onEvaluated(monitor: PerformanceMonitor, droppedFrames: Int, frameRate: Float) {
            val activity = activityRef.get() ?: return
            activity.lifecycleScope.launch(Dispatchers.Main) {
                Log.d("PerformanceHandler", "Dropped frames: $droppedFrames, frame rate: $frameRate")
            }
        }
    }
}
