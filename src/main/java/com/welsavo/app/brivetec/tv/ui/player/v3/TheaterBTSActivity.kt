/*
 * Plays a drama's behind-the-scenes clips full screen on TV through a redux-style store that
 * middlewares, presenters and plugins all read and dispatch into. onCreate turns the intent list
 * into btsItems and builds the store, restoring saved state. It then builds the control presenters
 * and player plugins, and dispatches the playlist and the drama fetch. The player, playback
 * controller and playlist player are built on start or resume and torn down on stop or pause, with
 * the split depending on API level. Other code reaches them only through lambdas that read the
 * current fields. Sponsor-logo actions from the store drive the loader, whose results and errors
 * return as store actions on the main thread.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import app.bts.BtsItem as BtsItemImpl
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config2.RemoteConfigManager as RemoteConfigManagerImpl
import playable.PlayableType as ContentType
import controller.ControlsPresenter
import app.tv.player.PlayerKeyController
import app.tv.player.UserDebugLogDispatcher
import app.ui.binding.TvPlayerScreenBinding
import app.ads.DebugModeStore as DebugModeStoreImpl
import drama.model.BtsInfo as BtsInfoImpl
import player.EpisodeRequestFactory as EpisodeRequestFactoryImpl
import app.ui.base.EventBus as EventBusImpl
import media.Playable as PlayableItem
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger.AppLogger as LoggerImpl
import app.player.tracking.BtsMiddleware as BtsMiddlewareImpl
import app.player.tracking.LoggingMiddleware as LoggingMiddlewareImpl
import app.player.tracking.PlayerOfficialMiddleware as OfficialMiddleware
import app.player.tracking.PlayerControlMiddleware as PlayerControlMiddlewareImpl
import app.player.tracking.PlayerTrackingMiddleware2 as PlayerTrackingMiddlewareImpl
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.player.model.OverlayPosition as OverlayPositionImpl
import playback2.PlaybackController as PlaybackControllerImpl
import playback2.NoOpPlaybackListener as PlaybackListenerImpl
import playback2.Playlist as PlaylistQueueImpl
import app.player2.EpisodeAction2 as PlayerErrorHandler
import app.player2.PlayerFactory as PlayerWrapperFactory
import app.player2.PlayerWrapper as PlayerWrapperImpl
import app.playback.state.SponsorLogoUpdate as BtsAction
import app.playback.state.DebugLogCommand as DebugModeAction
import app.playback.state.ErrorAction as ErrorActionImpl
import app.playback.state.PlayerIntent as PlaybackEvent
import app.playback.state.PlayerEvent as PlayerAction
import app.playback.state.PlayerEffectMapper as PlayerEffectMapperImpl
import app.playback.state.PlayerOfficialReducer as PlayerOfficialReducerImpl
import app.playback.state.StreamAction as PlaylistAction
import app.playback.state.SponsorLogoAction as SmartChannelAction
import app.playback.state.SubtitleAction as SubtitleEvent
import app.playback.state.ViewEvent as ViewEventImpl
import app.player.playable.PlayableTransmitterImpl
import app.player.playable.PlaylistPlayer as PlaylistPlayerImpl
import player.redux.PlayerReduxPlugin as PlayerReduxPluginImpl
import provider.ProfileSelector as AccountProvider
import queue.PlaybackQueue as PlaybackQueueImpl
import app.store.MiddlewareRef as ReduxMiddleware
import app.store.Store as StoreImpl
import app.partner.feature.AppStateObserver
import app.partner.feature.MemberManager
import app.playback7.PlayerTracker as PlayerTrackerImpl
import app.playback7.QuavoNiaLoader
import cache.CacheTimer as CacheTimerImpl
import app.playback8.VideoViewTracker as VideoViewTrackerImpl
import error.ErrorMapper

/**
 * The store must exist before any player is built, because the presenters, plugins and player
 * listeners all dispatch into it.
 */
@SuppressLint("UnsafeOptInUsageError")
class TheaterBTSActivity : LineBaseActivity() {
    // region View binding
    private val binding: TvPlayerScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        TvPlayerScreenBinding.inflate(layoutInflater)
    }
    // endregion

    // region intent parameters
    private lateinit var dramaId: String
    /**
     * Stays -1 when the intent omits the area extra, and is passed unchanged to the sponsor-logo
     * tracking calls.
     */
    private var areaId: Int = VALUE_DEFAULT_AREA_ID
    /**
     * Indexes btsItems, not btsInfoList, and is updated by the playlist listener, so a rebuilt
     * player starts at the clip that was playing.
     */
    private var mediaPosition = 0
    private var btsInfoList = emptyList<BtsInfoImpl>()
    /**
     * Holds one entry per info whose details list is non-empty, so it can be shorter than
     * btsInfoList.
     */
    private var btsItems: MutableList<BtsItemImpl> = mutableListOf()
    // endregion

    // region Values
    private val appStateObserver: AppStateObserver by inject()
    private val memberManager: MemberManager by inject()
    private val quavoNiaLoader: QuavoNiaLoader by inject()
    private val cacheTimer: CacheTimerImpl by inject()
    private val accountProvider: AccountProvider by inject()

    /**
     * Evaluated during construction, because playableTransmitter below reads it as a field
     * initialiser.
     */
    private val episodeRequestFactory by lazy {
        EpisodeRequestFactoryImpl(
            get(),
            get(),
            get()
        )
    }
    private val playableTransmitter = PlayableTransmitterImpl(episodeRequestFactory)
    private val debugModeStore: DebugModeStoreImpl by inject()

    /**
     * Shared channel for subtitle cues and time changes posted below; the store is given the same
     * bus.
     */
    private val eventBus: EventBusImpl = EventBusImpl.from(this)
    private val loggingMiddleware = LoggingMiddlewareImpl<PlayerOfficialState>()
    private val btsMiddleware: BtsMiddlewareImpl = BtsMiddlewareImpl(get())
    /**
     * The lambdas read playerWrapper on every call, so tracking follows whichever player is
     * current and sees position 0 or a null height and speed while none exists.
     */
    private val playerMiddleware = PlayerTrackingMiddlewareImpl(
        get(),
        { getPlayerPosition(this) },
        { getPlayerVideoHeight(this) },
        { getPlayerSpeed(this) },
        get(),
        get()
    )
    /**
     * Uses the same late lookup: control actions reach the most recently built player and
     * controller, or null after a release.
     */
    private val controlMiddleware = PlayerControlMiddlewareImpl(
        { getPlayerWrapper(this) },
        { getPlaybackController(this) })
    private val officialMiddleware: OfficialMiddleware = OfficialMiddleware()

    /**
     * Receives foreground changes; it is registered forever in onCreate, so onDestroy has to
     * remove it.
     */
    private val stateListener = Observer<Boolean> {
        setControllerVisible(it)
    }

    /**
     * The last whole second of playback seen by handleProgress, used to detect one-second steps.
     */
    private var startedPosition = 0L
    private var playerWrapper: PlayerWrapperImpl? = null
    private var playlistPlayer: PlaylistPlayerImpl? = null
    private var playbackController: PlaybackControllerImpl? = null
    private var userDebugLogDispatcher: UserDebugLogDispatcher? = null
    private var playerTracker: PlayerTrackerImpl? = null
    private lateinit var playerReduxPlugin: PlayerReduxPluginImpl
    private lateinit var playerTriggerPlugin: VideoViewTrackerImpl
    private var mediaSession: MediaSessionCompat? = null
    private lateinit var store: StoreImpl<PlayerOfficialState>
    private var controlsPresenter: ControlsPresenter? = null
    private lateinit var controllerKeyDispatcher: PlayerKeyController
    /**
     * Becomes true at the first background event and then stays true.
     */
    private var resumed = false
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentExtras()
        // The store comes first because the presenters and plugins created next take it as a
        // constructor argument.
        initStore(savedInstanceState)
        initControllerPresenters()
        // The plugins must exist before onStart or onResume, which pass them to the playlist
        // player.
        initPlayerTriggerPlugin(savedInstanceState)
        initPlayerQuavoNiaManager()
        registerBackPress()
        appStateObserver.foreground.observeForever(stateListener)
        // Sends the ids in btsItems order, which matches the queue built in
        // initPlaybackController.
        store.dispatch(PlaylistAction.SetBtsPlaylist(btsItems.map { item -> item.btsId }))
        // The id is empty when the intent carried none, and then no drama info is requested.
        if (dramaId.length > 0)
            store.dispatch(PlaylistAction.FetchDramaInfo(dramaId, mediaPosition))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The store and loader outlive player rebuilds, so they are cleaned up only when the
        // activity is destroyed.
        btsMiddleware.dispose()
        quavoNiaLoader.clear()
        store.clearSubscribers()
        appStateObserver.foreground.removeObserver(stateListener)
    }

    override fun onPause() {
        super.onPause()
        // Up to API 23 the player lives from onResume to onPause; later versions use onStart and
        // onStop instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) releasePlayerResources()
    }

    override fun onResume() {
        super.onResume()
        // On newer versions this still builds when onStart skipped the build because the activity
        // was not on top, which leaves playerWrapper null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || playerWrapper == null) {
            if (isTopActivity()) {
                reloadPlayerState()
                initPlaybackController()
                initPlayerTracker()
                initUserDebugMode()
                syncPlayerState()
                controllerKeyDispatcher.scheduleAutoHide()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initStore and initPlayerTriggerPlugin read this state back from the same bundle.
        outState.putParcelable(EXTRA_PLATER_STATE, store.state)
        outState.putAll(playerTriggerPlugin.saveState())
    }

    override fun onStart() {
        super.onStart()
        // Mirrors the onResume branch for API 24 and above, without the extra auto-hide
        // scheduling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isTopActivity()) {
                reloadPlayerState()
                initPlaybackController()
                initPlayerTracker()
                initUserDebugMode()
                syncPlayerState()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playerTriggerPlugin.stopTriggers()
            releasePlayerResources()
        }
    }

    private fun readIntentExtras() {
        intent?.run {
            // A missing drama id becomes empty, which later skips FetchDramaInfo.
            dramaId = getStringExtra(INTENT_DRAMA_ID) ?: ""
            areaId = getIntExtra(INTENT_AREA_ID, VALUE_DEFAULT_AREA_ID)
            mediaPosition = getIntExtra(INTENT_MEDIA_POSITION, 0)
            btsInfoList = getSerializableExtra(INTENT_MEDIA_LIST) as List<BtsInfoImpl>
            // Only the first detail link of each info is used, and an info with null or empty
            // details is dropped. For example, infos A, B (empty) and C give two items, so
            // position 1 refers to C.
            btsInfoList.forEach { btsInfoData ->
                btsInfoData.btsDetails?.run {
                    if (this.isNotEmpty()) {
                        btsItems.add(
                            BtsItemImpl(
                                dramaId,
                                btsInfoData.id.toString(),
                                btsInfoData.title,
                                this[0].link
                            )
                        )
                    }
                }
            }
        }
    }

    private fun initPlaybackController() {
        // The weak reference keeps the error handler from holding the activity alive after it is
        // destroyed.
        val activityRef = WeakReference(this)
        PlayerErrorHandler.setHandler { exception ->
            activityRef.get()?.handlePlayerError(exception)
        }
        // A fresh wrapper is made on each start or resume; releasePlayback drops it.
        playerWrapper = PlayerWrapperFactory.create(this@TheaterBTSActivity).apply {
            setVideoSurfaceView(binding.theaterV3Surface)
            addListener(object : Player.Listener {
                // Width of the surface before it was first resized for a portrait video
                private var surfaceWidth: Int? = null

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    // Zero sizes arrive before the format is known and are ignored.
                    if (videoSize.width != 0 && videoSize.height != 0) {
                        val surface = binding.theaterV3Surface
                        if (surfaceWidth == null) {
                            surfaceWidth = surface.width
                        }
                        val isPortraitVideo = videoSize.width <= videoSize.height
                        // The surface is only resized when its orientation differs from the
                        // video's.
                        if ((surface.width < surface.height) != isPortraitVideo) {
                            if (isPortraitVideo) {
                                // Shrinks the width so the portrait frame keeps the surface
                                // height. For example, a 1920x1080 surface gives 1080*1080/1920 =
                                // 607 with integer division.
                                surface.layoutParams.width = surface.height * surface.height / surface.width
                            } else {
                                surface.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                            surface.requestLayout()
                        }
                        // Portrait reports the shrunk width. Landscape reports the width captured
                        // before any shrink, such as 1920, even if the layout still reads 607 this
                        // frame.
                        if (isPortraitVideo) {
                            store.dispatch(ViewEventImpl.ChangeVideoSize(surface.layoutParams.width, surface.height))
                        } else {
                            surfaceWidth?.let { width ->
                                store.dispatch(ViewEventImpl.ChangeVideoSize(width, surface.height))
                            }
                        }
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        // The screen stays on only while frames are actually playing.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                @SuppressLint("UnsafeOptInUsageError")
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    // Checks isPlaying rather than playWhenReady, because a player that is asked
                    // to play may still be buffering.
                    if (this@apply.isPlaying) {
                        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }

                override fun onCues(cueGroup: CueGroup) {
                    // Subtitle cues go straight to the event bus instead of through the store.
                    eventBus.post(SubtitleEvent::class.java, SubtitleEvent.UpdateSubtitle(cueGroup.cues))
                }
            })
            // Progress is forwarded together with the wrapper so that handleProgress can check
            // isPlaying.
            addProgressListener { position, bufferedPosition, duration, estimatedBitrate, droppedFrame, droppedTime ->
                handleProgress(this, position, bufferedPosition, duration, estimatedBitrate, droppedFrame, droppedTime)
            }
        }

        // The queue starts at mediaPosition, so after a rebuild playback resumes at the index the
        // listener last reported.
        playbackController = PlaybackControllerImpl(playerWrapper!!).apply {
            val playbackQueue = PlaybackQueueImpl(
                "播放清單",
                btsItems
            )
            setPlaylist(PlaylistQueueImpl(playbackQueue, mediaPosition))
        }
        // Both plugins are shared across rebuilds, and the trailing lambda finishes the activity
        // when the playlist player calls it.
        playlistPlayer = PlaylistPlayerImpl(
            playerWrapper!!,
            playbackController,
            listOf(playerReduxPlugin, playerTriggerPlugin),
            playableTransmitter
        ) { finish() }
        playlistPlayer!!.setListener(object : PlaybackListenerImpl<PlayableItem>() {
            override fun onPlaylistIndexChanged(queue: PlaybackQueueImpl<*>, prePosition: Int, currPosition: Int) {
                // Keeps mediaPosition current so that playableData and the next rebuild use the
                // playing index.
                mediaPosition = currPosition
            }
        })
        // A new session is created per build; releasePlayback deactivates and releases it.
        mediaSession = MediaSessionCompat(this@TheaterBTSActivity, getString(R.string.app_name))
    }

    private fun initStore(savedInstanceState: Bundle?) {
        // Null on a first launch, which gives a default state below.
        val restoredState: PlayerOfficialState? = savedInstanceState?.getParcelable(EXTRA_PLATER_STATE)
        store = StoreImpl(
            PlayerOfficialReducerImpl(),
            PlayerEffectMapperImpl(),
            eventBus,
            listOf(
                ReduxMiddleware(playerMiddleware),
                ReduxMiddleware(btsMiddleware),
                ReduxMiddleware(controlMiddleware),
                ReduxMiddleware(officialMiddleware)
            ),
            restoredState ?: PlayerOfficialState()
        )
        // Dismiss tracks both channel IDs handled in initPlayerQuavoNiaManager, then hides the
        // loader.
        store.subscribeTo(BtsAction::class.java) { action ->
            when (action) {
                is BtsAction.ShowSponsorLogo -> {
                    // Shows the loader; ClearSponsorLogo below hides it again.
                    quavoNiaLoader.setVisible(true)
                }
                is BtsAction.ClearSponsorLogo -> {
                    // Uses the episode from the current store state, which is null before any
                    // playback data is stored.
                    quavoNiaLoader.track(
                        "dba91b99-5ce4-cf87-be78-4e24ed08d745",
                        dramaId,
                        areaId,
                        memberId = accountProvider.memberId(),
                        episodeId = store.state.playerState?.playableData?.episodeId,
                        isPurchased = false
                    )
                    quavoNiaLoader.track(
                        "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
                        dramaId,
                        areaId,
                        memberId = accountProvider.memberId(),
                        episodeId = store.state.playerState?.playableData?.episodeId,
                        isPurchased = false
                    )
                    quavoNiaLoader.setVisible(false)
                }
                else -> Unit
            }
        }
    }

    private fun initControllerPresenters() {
        // The presenter and the key controller both dispatch into the store, so it must already be
        // built.
        controlsPresenter = ControlsPresenter(
            binding.theaterRoot,
            store,
            get()
        )
        controllerKeyDispatcher = PlayerKeyController(
            binding.theaterV3KeyContainer,
            store
        )
    }

    private fun initUserDebugMode() {
        // Read on every start or resume, so a changed debug flag takes effect at the next rebuild.
        val isUserDebugMode = debugModeStore.isDebugMode
        if (isUserDebugMode) {
            userDebugLogDispatcher = UserDebugLogDispatcher(
                { memberManager },
                { playerWrapper },
                { store }
            )
            store.dispatch(DebugModeAction.DebugLogStart)
        } else {
            store.dispatch(DebugModeAction.DebugLogStop)
        }
    }

    /**
     * Returns true when the top task's top activity is this class, or when the system reports no
     * top activity.
     */
    private fun isTopActivity(): Boolean {
        val className: String = TheaterBTSActivity::class.java.getName()
        val cn: ComponentName? = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningTasks(1)[0]?.topActivity
        return className == (cn?.className ?: className)
    }

    private fun reloadPlayerState() {
        playableData()?.run {
            // Shows the title of the clip about to play, or an empty header when the clip has
            // none.
            store.dispatch(ViewEventImpl.ChangeLoadingHeader(mediaTitle ?: ""))
        }
        controllerKeyDispatcher.scheduleAutoHide()
    }

    /**
     * Prefers the restored or current state. Otherwise it builds the item at mediaPosition from
     * the intent data. The id, name and URI all come from the btsItems entry at mediaPosition.
     */
    private fun playableData(): PlayableData? = store.state.playerState?.playableData ?: PlayableData(
        ContentType.BTS,
        dramaId,
        null,
        btsItems[mediaPosition].btsId,
        null,
        btsItems[mediaPosition].name,
        btsItems[mediaPosition].uri.toString()
    )

    private fun releasePlayerResources() {
        // Null when log collecting was off, and then there is nothing to clear.
        playerTracker?.clearCustomKeys()
        controllerKeyDispatcher.release()
        releasePlayback()
    }

    private fun releasePlayback() {
        playlistPlayer?.release()
        // Nulling playerWrapper lets onResume on API 24 and above detect a released player and
        // rebuild it.
        playlistPlayer = null
        playerWrapper = null
        playbackController = null
        mediaSession?.isActive = false
        mediaSession?.release()
    }

    private fun registerBackPress() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                store.dispatch(PlayerAction.PlayerBackPress)
                // The callback disables itself and re-dispatches, so this back press falls through
                // to the remaining handlers after the store has seen PlayerBackPress.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    private fun syncPlayerState() {
        playableData()?.run {
            // PlayStarting is dispatched before playback begins and carries the stored resume
            // offset.
            dispatchPlayStarting(this)
            playlistPlayer?.playPlayableData(this)
        }
    }

    private fun dispatchPlayStarting(data: PlayableData) {
        store.dispatch(PlayerAction.PlayStarting(data.dramaId, data.episodeId, data.mediaPositionMs))
    }

    private fun initPlayerQuavoNiaManager() {
        // Loader callbacks are re-posted to the main thread before they touch the store.
        quavoNiaLoader.setOnChannelsLoaded { channelData ->
            MainScope().launch(Dispatchers.Main) {
                store.dispatch(SmartChannelAction.ResourceReady(channelData))
            }
        }
        quavoNiaLoader.setOnError { id ->
            MainScope().launch(Dispatchers.Main) {
                // Each placement id maps to one logo corner; any other id is ignored.
                if (id == "dba91b99-5ce4-cf87-be78-4e24ed08d745") {
                    store.dispatch(SmartChannelAction.HideSponsorLogo(OverlayPositionImpl.TopLeft))
                } else if (id == "1d84bd01-bd8b-9f1d-bade-1b58e230f138") {
                    store.dispatch(SmartChannelAction.HideSponsorLogo(OverlayPositionImpl.TopRight))
                }
            }
        }
    }

    private fun initPlayerTracker() {
        // Controlled by remote config; when the flag is off, no tracker is created here.
        if (RemoteConfigManagerImpl.getInstance().isPlayerLogCollecting())
            playerTracker = PlayerTrackerImpl(
                { playerWrapper },
                { store }
            )
    }

    private fun initPlayerTriggerPlugin(savedInstanceState: Bundle?) {
        playerReduxPlugin = PlayerReduxPluginImpl(store, playableTransmitter)
        // Restores from the bundle saved in onSaveInstanceState, which is null on a fresh launch.
        playerTriggerPlugin = VideoViewTrackerImpl(store).apply {
            restoreState(savedInstanceState)
        }
    }

    // Once the app has gone to the background, every later foreground change is dispatched
    private fun setControllerVisible(visible: Boolean) {
        // For example, the sequence true, false, true ignores the first true, then dispatches
        // false and true.
        if (!visible) resumed = true
        if (resumed) store.dispatch(PlayerAction.PlayerVisibility(visible))
    }

    private fun handlePlayerError(throwable: Throwable) {
        LoggerImpl.error(TAG, "Player occur exception.", throwable)
        // Wrapped so that Crashlytics records these under one local type.
        val exception = PlayerException(throwable)
        FirebaseCrashlytics.getInstance().recordException(exception)
        // The mapper turns the raw throwable into the message shown on the error screen.
        val handledException = get<ErrorMapper>().map(throwable)
        store.dispatch(ErrorActionImpl.ShowErrorUi(handledException.message))
    }

    private fun handleProgress(
        player: PlayerWrapperImpl,
        position: Long,
        bufferedPosition: Long,
        duration: Long,
        estimatedBitrate: Long,
        droppedFrame: Long,
        droppedTime: Long
    ) {
        // For example, 5300 ms gives second 5; coming from 4 this counts once, while a seek from 4
        // to 10 or a repeated 5 does not.
        val progress = position / 1000
        if (1L == progress - startedPosition) {
            cacheTimer.increase()
        }
        startedPosition = progress
        // Time changes are posted only while playing, so progress updates during pauses feed only
        // the cache timer.
        if (player.isPlaying) {
            eventBus.post(
                PlaybackEvent::class.java,
                PlaybackEvent.TimeChange(position, bufferedPosition, duration)
            )
        }
    }

    private class PlayerException(
        throwable: Throwable
    ) : RuntimeException(throwable)

    /**
     * These helpers read the activity's current fields, giving the middleware lambdas a null-safe
     * view of the player.
     */
    private fun getPlayerPosition(activity: TheaterBTSActivity): Long = activity.playerWrapper?.currentPosition ?: 0L
    private fun getPlayerVideoHeight(activity: TheaterBTSActivity): Int? = activity.playerWrapper?.videoFormat?.height
    private fun getPlayerSpeed(activity: TheaterBTSActivity): Float? = activity.playerWrapper?.playbackSpeed
    private fun getPlayerWrapper(activity: TheaterBTSActivity): PlayerWrapperImpl? = activity.playerWrapper
    private fun getPlaybackController(activity: TheaterBTSActivity): PlaybackControllerImpl? = activity.playbackController

    companion object IntentFactory {
        private val TAG: String = javaClass.simpleName
        private const val INTENT_DRAMA_ID = "com.welsavo.app.brivetec.tv.DRAMA_ID"
        private const val INTENT_AREA_ID = "com.welsavo.app.brivetec.tv.AREA_ID"
        private const val INTENT_MEDIA_POSITION = "com.welsavo.app.brivetec.tv.MEDIA_POSITION"
        private const val INTENT_MEDIA_LIST = "com.welsavo.app.brivetec.tv.MEDIA_LIST"
        private const val EXTRA_PLATER_STATE = "com.welsavo.app.brivetec.tv.EXTRA_PLATER_STATE"
        private const val VALUE_DEFAULT_AREA_ID = -1

        fun createIntent(activity: Activity, dramaId: String, areaId: Int, btsInfoList: List<BtsInfoImpl>, mediaPosition: Int): Intent {
            // The flag is only logged; the intent is built the same way either way.
            val activityEnabled = RemoteConfigManagerImpl.getInstance().isPlayerV3Supported()
            LoggerImpl.debug(TAG, "player v3 enable is $activityEnabled")
            return Intent(activity, TheaterBTSActivity::class.java).apply {
                putExtra(INTENT_DRAMA_ID, dramaId)
                putExtra(INTENT_AREA_ID, areaId)
                // Cast to Serializable so the whole list travels as one extra, which
                // readIntentExtras reads back.
                putExtra(INTENT_MEDIA_LIST, btsInfoList as Serializable)
                putExtra(INTENT_MEDIA_POSITION, mediaPosition)
            }
        }
    }
}

/**
 * Loads the placement's sponsor logo for the member the loader reads itself. The content of the
 * request is the placement alone; the drama, area, episode and purchase arguments are not part of
 * it.
 */
@Suppress("UNUSED_PARAMETER")
private fun QuavoNiaLoader.track(
    placementId: String,
    dramaId: String,
    areaId: Int,
    memberId: String?,
    episodeId: String?,
    isPurchased: Boolean
) = load(placementId)
