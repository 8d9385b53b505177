package com.welsavo.app.brivetec.tv.ui.player.fast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import app.home.model.FastProgram
import app.mission.repo.TaskRepository
import app.partner.feature.ChildLockManager
import app.partner.feature.MemberManager
import app.playback6.FetchResult
import app.playback6.PlaybackAction
import app.playback6.PlayerFastReducer
import app.playback6.ScreenEvent
import app.playback7.QuavoNiaLoader
import app.playback8.VideoViewTracker
import app.player.fast.FastForwardController
import app.player.fast.FastUpdateListener
import app.playback6.ChannelEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.fast2.DelayedDispatchMiddleware
import app.player.fast2.DravoVexAnalyticsMiddleware
import app.player.fast2.FastMiddleware
import app.player.fast2.PlayerFastMiddleware
import app.player.overlay.FastKeyController
import app.player.overlay.PlayerOverlayManager
import app.player.playable.PlayableTransmitterImpl
import app.player.playable.PlaylistCase
import app.player.playable.PlaylistPlayer
import app.player2.PlayerCapture
import app.player2.PlayerCapturer
import app.player2.PlayerFactory
import app.player2.PlayerWrapper
import app.store.MiddlewareRef
import app.store.Store
import app.ui.base.EventBus
import app.ui.binding.VideoPlayerBinding2
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastStateReducer
import com.welsavo.tracker.EventReceiver
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import media.Playable
import monitoring.MonitoringNetwork
import org.koin.android.ext.android.get
import playback2.PlaybackController
import playback2.Playlist
import player.redux.PlayerReduxPlugin
import queue.PlaybackQueue
import playable.PlayableType
import player.EpisodeRequestFactory
import poster.EventPoster
import remoteconfig.MonitoringConfigRepository

/**
 * The FAST channel player. The channel id comes from [createIntent]; the store's middlewares fetch
 * the channel's schedule, and every fetched schedule becomes the player's playlist, played from the
 * program on air at its position. Each item the playlist moves to refreshes the store's programs
 * (PlayerReduxPlugin's Resumed, which FastMiddleware answers).
 */
class TheaterFastActivity : LineBaseActivity() {

    companion object {
        private const val EXTRA_FAST_ID = "com.welsavo.app.brivetec.tv.FAST_ID"
        private const val EXTRA_SEASON_ID = "com.welsavo.app.brivetec.tv.SEASON_ID"
        private const val EXTRA_DIALOG_TITLE = "com.welsavo.app.brivetec.tv.DIALOG_TITLE"
        private const val EXTRA_SOURCE = "com.welsavo.app.brivetec.tv.TRACK_SOURCE"
        private const val EXTRA_PLAYER_STATE = "com.welsavo.app.brivetec.tv.EXTRA_PLAYER_STATE"

        /**
         * [position] is the FAST channel id (AppNavigator.showPlayerFast names it so), [id] the
         * season, [name] the dialog title and [source] the tracking source.
         */
        fun createIntent(activity: Activity, position: Int, id: String?, name: String?, source: String?): Intent {
            val intent = Intent(activity, TheaterFastActivity::class.java)
            intent.putExtra(EXTRA_FAST_ID, position)
            intent.putExtra(EXTRA_SEASON_ID, id)
            intent.putExtra(EXTRA_DIALOG_TITLE, name)
            intent.putExtra(EXTRA_SOURCE, source)
            return intent
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingInflater(this).invoke() as VideoPlayerBinding2
    }
    private val memberManager: MemberManager by lazy { KoinResolveFourthLambda(this, null, null).invoke() }
    private val quavoNiaLoader: QuavoNiaLoader by lazy { KoinResolveSixthLambda(this, null, null).invoke() }

    val eventBus: EventBus = EventBus.from(this)

    private val fastForwardController = FastForwardController()
    private val delayedDispatchMiddleware = DelayedDispatchMiddleware()
    private val playerFastMiddleware = PlayerFastMiddleware { player }
    private val fastMiddleware by lazy(LazyThreadSafetyMode.NONE) {
        FastMiddleware({ errorMapper }, get<TaskRepository>(), get<ChildLockManager>(), { fastForwardController })
    }
    private val transmitter by lazy(LazyThreadSafetyMode.NONE) { PlayableTransmitterImpl(EpisodeRequestFactory(get(), get(), get())) }
    private val playerReduxPlugin by lazy(LazyThreadSafetyMode.NONE) { PlayerReduxPlugin(store, transmitter) }
    /** Hands each fetched schedule to the player as its playlist. */
    private val scheduleCase = object : PlaylistCase<Playable>() {}
    private val analyticsMiddleware by lazy(LazyThreadSafetyMode.NONE) {
        DravoVexAnalyticsMiddleware(get<EventReceiver>(), get<EventPoster>(), memberManager) { playerCapture }
    }

    private lateinit var store: Store<PlayerFastState>
    private lateinit var keyController: FastKeyController
    private lateinit var overlayManager: PlayerOverlayManager
    private lateinit var fastTriggerPlugin: VideoViewTracker
    private var player: PlayerWrapper? = null
    private var playerCapture: PlayerCapture? = null
    private var playerManager: PlaylistPlayer? = null
    private var muxStats: com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<ExoPlayer>? = null

    fun getStore(): Store<PlayerFastState> = store

    fun getActivityBinding(): VideoPlayerBinding2 = binding

    fun getFastTriggerPlugin(): VideoViewTracker = fastTriggerPlugin

    fun getPlayerManager(): PlaylistPlayer? = playerManager

    /**
     * Whether remote config turns monitoring on. FAST programs are drama episodes, so the VOD
     * status applies.
     */
    fun getMuxMonitoringFlow(): Deferred<Boolean> = lifecycleScope.async {
        val status = get<MonitoringConfigRepository>().getMonitoringStatus(
            store.state.currentProgram?.dramaId.orEmpty(),
            MonitoringConfigRepository.ContentType.VOD
        )
        status == MonitoringConfigRepository.Status.ON.value
    }

    fun getAdManager(): com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<ExoPlayer>? = muxStats

    /**
     * Starts monitoring the current player; without a player nothing starts.
     */
    fun startAdPlayer() {
        val exoPlayer = player?.getInnerPlayer() ?: return
        muxStats = com.mux.stats.sdk.muxstats.MuxStatsSdkMedia3<ExoPlayer>(
            this,
            "YOUR_MUX_ENV_KEY",
            getPlaybackEventData(),
            exoPlayer,
            binding.theaterFastSurface,
            network = MonitoringNetwork()
        )
    }

    fun stopAdPlayer() {
        muxStats?.release()
        muxStats = null
    }

    /**
     * The drama and episode of the program now shown, or null before a schedule is loaded.
     */
    fun getLastPlayableKey(): String? =
        store.state.currentProgram?.let { "${it.dramaId}:${it.episodeId}" }

    fun getContentInfo(): com.mux.stats.sdk.core.model.CustomerVideoData {
        val program = store.state.currentProgram
        val videoData = com.mux.stats.sdk.core.model.CustomerVideoData()
        videoData.setVideoId(program?.dramaId)
        videoData.setVideoTitle("${program?.dramaName} : ${program?.episodeName}")
        videoData.setVideoSeries(program?.dramaName)
        videoData.setVideoStreamType("live")
        return videoData
    }

    fun getPlaybackEventData(): com.mux.stats.sdk.core.model.CustomerData {
        val playerData = com.mux.stats.sdk.core.model.CustomerPlayerData()
        playerData.setViewerUserId(memberManager.getProfile().id)
        playerData.setSubPropertyId("fast")
        val customData = com.mux.stats.sdk.core.model.CustomData()
        customData.setCustomData1(if (memberManager.getProfile().isVip) "svod" else "avod")
        val customerData = com.mux.stats.sdk.core.model.CustomerData()
        customerData.setCustomerPlayerData(playerData)
        customerData.setCustomerVideoData(getContentInfo())
        customerData.setCustomData(customData)
        return customerData
    }

    /**
     * A missing program gives a drama with no ids, which the transmitter turns into episode 0.
     */
    fun createPlayableData(program: FastProgram?): PlayableData = PlayableData(
        playableType = PlayableType.DRAMA,
        dramaId = program?.dramaId,
        dramaName = program?.dramaName,
        episodeId = program?.episodeId?.toString(),
        episodeName = program?.episodeName
    )

    /**
     * The schedule's programs become the playlist, which starts at the program on air (the very
     * instance the schedule center picked, as a schedule may repeat a program) from its position.
     */
    private fun playSchedule(result: FetchResult.FetchedFastInfo) {
        val programs = result.fastInfo.currentSchedule?.programs.orEmpty()
        val index = programs.indexOfFirst { it === result.currentProgram }
        val playables = programs.mapNotNull { transmitter.transform(createPlayableData(it), scheduleCase.playlistCallback) }
        scheduleCase.dispatchPlaylistCase(Playlist(PlaybackQueue(store.state.fastTitle, playables), index))
        playerManager?.seekToPosition(index, result.position)
    }

    private fun initStore(bundle: Bundle?) {
        // This key must match the one written in onSaveInstanceState.
        val savedState = bundle?.getParcelable<PlayerFastState>(EXTRA_PLAYER_STATE)
        val middlewares = listOf(
            MiddlewareRef(fastMiddleware),
            MiddlewareRef(analyticsMiddleware),
            MiddlewareRef(delayedDispatchMiddleware),
            MiddlewareRef(playerFastMiddleware)
        )
        store = Store(PlayerFastStateReducer(), PlayerFastReducer(), eventBus, middlewares, savedState ?: PlayerFastState())
        // The countdown to a selected channel's next schedule: the warning 60 s ahead, its start
        // (the next schedule's programs take over) and the refetch after it.
        fastForwardController.setUpdateListener(object : FastUpdateListener {
            override fun onFastCountdownTick(remainTime: Long) = store.dispatch(PlaybackAction.FetchNewScheduleBefore(remainTime))
            override fun onFastCountdownWarning() = store.dispatch(PlaybackAction.Idle)
            override fun onFastCountdownFinished() = store.dispatch(PlaybackAction.Reset)
        })
        // A channel switch stops the view-time triggers once the switch's 500 ms throttle is past.
        store.subscribeTo(ChannelEvent::class.java) { event ->
            if (event is ChannelEvent.ChangeChannel) lifecycleScope.launch { DelayedFastTriggerCoroutine(this@TheaterFastActivity)() }
        }
        // Played once the dispatch that sent the result is over, as the player dispatches its own
        // actions (PlayerReduxPlugin) while it starts.
        store.subscribeTo(FetchResult::class.java) { result ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (result is FetchResult.PlayerNextSchedule) {
                    StoreStateCoroutine(result, this@TheaterFastActivity)()
                }
                if (result is FetchResult.FetchedFastInfo) playSchedule(result)
            }
        }
        quavoNiaLoader.setOnChannelsLoaded { logo -> InitQuavoNiaCoroutine(this, logo)() }
        // A placement that fails to load hides the sponsor overlay it would have filled.
        quavoNiaLoader.setOnError { placementId -> QuavoNiaSelectionCoroutine(this, placementId)() }
    }

    private fun initPlayer() {
        val newPlayer = PlayerFactory.create(this)
        newPlayer.setVideoSurfaceView(binding.theaterFastSurface)
        newPlayer.addListener(PlayerEventListener(newPlayer, this))
        player = newPlayer
        playerCapture = PlayerCapturer(applicationContext, newPlayer)
        playerManager = PlaylistPlayer(
            newPlayer,
            PlaybackController(newPlayer),
            plugins = listOf(playerReduxPlugin, fastTriggerPlugin),
            transformer = transmitter,
            playlistCase = scheduleCase,
            // The playlist's end plays the schedule's next program (StoreStateCoroutine): a
            // marathon starts its playlist again.
            onEnd = { store.dispatch(PlaybackAction.PlayNextSchedule(store.state.channelChange?.scheduleType.orEmpty())) }
        )
    }

    private fun releasePlayer() {
        // Monitoring is let go first, while the player is still held.
        stopAdPlayer()
        playerManager?.release()
        playerManager = null
        playerCapture = null
        player = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Read by the login and child-lock screens, which finish this player.
        fastActivityRef = WeakReference(this)
        initStore(savedInstanceState)
        fastTriggerPlugin = VideoViewTracker(store)
        fastTriggerPlugin.restoreState(savedInstanceState)
        keyController = FastKeyController(binding.playerLayout, store)
        overlayManager = PlayerOverlayManager(binding.root, binding.containerLayout, store, get())
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                store.dispatch(ScreenEvent.ScreenClosed)
                finish()
            }
        })
        store.dispatch(ScreenEvent.ScreenOpened)
        store.dispatch(
            PlaybackAction.FetchFastAll(intent.getIntExtra(EXTRA_FAST_ID, 1), intent.getStringExtra(EXTRA_SOURCE))
        )
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
        lifecycleScope.launch { PlayerStatusCoroutine(this@TheaterFastActivity)() }
    }

    override fun onStop() {
        releasePlayer()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PLAYER_STATE, store.state)
        outState.putAll(fastTriggerPlugin.saveState())
    }

    override fun onDestroy() {
        keyController.disposeHideTimer()
        fastForwardController.stopTimers()
        store.clearSubscribers()
        quavoNiaLoader.clear()
        fastActivityRef = null
        super.onDestroy()
    }
}

/** The fast player's surface, under the name the player event listener reads. */
val VideoPlayerBinding2.theaterFastSurface: SurfaceView get() = surfaceView
