/*
 * Collects debug details about the signed-in user, ad playback, player progress, errors and store
 * state, and sends each one as a small UserDebugLog through DebugLogCommand.UpdateDebugLogCommand
 * into the store. The init block runs logUserInfo, attachPlayerListeners and observeState once, so
 * user info, listeners and the subscription are set up only if the providers return non-null
 * values at construction. Ad data arrives only through the wrapper made by wrapAdListener or
 * overrideAdConfig. Two timestamps hold shared state: lastLogTime throttles the ad speed check to
 * more than 6 s, and lastCheckTime throttles the playback speed check to more than 10 s.
 */
package app.tv.player


import android.annotation.SuppressLint

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.hls.HlsManifest

import ad.preroll.AdTracker

import adtracking.AdLog
import adtracking.AdLogListener

import app.androidext.formatDuration

import app.partner.feature.MemberManager

import app.player.model.CdnProvider
import app.player.model.UserDebugLog

import app.player2.PlayerWrapper

import app.playback.state.DebugLogCommand

import app.playback7.PlayerTracker
import app.playback8.AdPlaybackPresenter

import app.store.Store

import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState

import androidx.media3.common.VideoSize
import androidx.media3.common.Player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import media.Playable

import playable.PlayableType

/**
 * The constructor takes provider lambdas, not values, and each is called again at use; dispatchLog
 * calls store() inside every coroutine, so a log is dropped if the store is null at that moment.
 */
@SuppressLint("UnsafeOptInUsageError")
class UserDebugLogDispatcher(
    private val memberManager: () -> MemberManager?,
    private val player: () -> PlayerWrapper?,
    private val store: () -> Store<PlayerOfficialState>?,
) {
    /**
     * Each callback goes to the delegate first, which may be null, and only then updates the
     * dispatcher.
     */
    class AdLogCallbackWrapper(
        private val delegate: AdLogListener?,
        private val dispatcher: UserDebugLogDispatcher,
    ) : AdLogListener {
        override fun onReset() {
            delegate?.onReset()
            // Zeroing restarts the 6 s window: the next logPlaybackEvent sets lastLogTime to now
            // and does not report, so the first speed report comes more than 6 s later.
            dispatcher.lastLogTime = 0
            // Sends a log with every ad field set to an empty string.
            dispatcher.dispatchLog(
                UserDebugLog(
                    adId = "",
                    adNetworkSpeedLevel = "",
                    adPosition = "",
                    adState = "",
                    adSystem = "",
                    adTitle = "",
                    adVastMediaSize = "",
                )
            )
        }

        override fun onLog(adLog: AdLog) {
            delegate?.onLog(adLog)
            // The speed check runs before the ad details are dispatched.
            dispatcher.logPlaybackEvent(adLog.bufferPercentage)
            dispatcher.dispatchLog(
                UserDebugLog(
                    adId = adLog.adId,
                    adPosition = "position=${adLog.currentPosition} ms, duration=${adLog.duration} ms",
                    adState = adLog.state,
                    adSystem = adLog.system,
                    adTitle = adLog.title,
                    adVastMediaSize = "${adLog.vastMediaWidth} x ${adLog.vastMediaHeight}",
                )
            )
        }
    }

    /**
     * Zero means no ad window has started; onReset sets it back to zero.
     */
    private var lastLogTime = 0L
    /**
     * Starts at construction time, so the first playback speed report needs more than 10 s of
     * playing after that.
     */
    private var lastCheckTime = System.currentTimeMillis()

    init {
        logUserInfo()
        attachPlayerListeners()
        observeState()
    }

    /**
     * Each call launches its own coroutine on the IO pool, which can run coroutines in parallel,
     * so nothing here fixes the order of one log against another.
     */
    private fun dispatchLog(log: UserDebugLog) {
        MainScope().launch(Dispatchers.IO) {
            store()?.dispatch(DebugLogCommand.UpdateDebugLogCommand(debugLog = log))
        }
    }

    /**
     * Nothing is logged if the member manager or its profile is null.
     */
    private fun logUserInfo() {
        memberManager()?.profile?.let { profile ->
            dispatchLog(
                UserDebugLog(
                    userId = profile.id,
                    userVip = profile.isVip,
                )
            )
        }
    }

    /**
     * Worked example: a first call at t=1000 only sets lastLogTime, a call at 7000 (gap 6000)
     * reports nothing, and a call at 7001 (gap 6001) reports and restarts the window.
     */
    private fun logPlaybackEvent(bufferPercentage: Int) {
        val now = System.currentTimeMillis()
        if (lastLogTime == 0L) {
            lastLogTime = now
        }
        if (now - lastLogTime > 6000) {
            lastLogTime = now
            // The level is logged as the simple class name of the returned object.
            val command = AdTracker.checkNetworkSpeed(bufferPercentage)
            dispatchLog(UserDebugLog(adNetworkSpeedLevel = command::class.java.simpleName))

        }
    }

    /**
     * lastCheckTime is reset on every tick while not playing, so a report needs more than 10 s of
     * unbroken playing since the last report or pause; a null player counts as not playing and
     * never reports.
     */
    private fun logPlaybackProgress(position: Long, bufferedPosition: Long, duration: Long) {
        val now = System.currentTimeMillis()
        val isElapsedOver10Seconds = now - lastCheckTime > 10_000
        val player = player()
        val isPlaying = player?.isPlaying ?: false
        if (isElapsedOver10Seconds || !isPlaying) {
            lastCheckTime = now
        }
        if (isElapsedOver10Seconds && isPlaying) {
            val result = PlayerTracker.reportNetworkSpeed(position, bufferedPosition, duration)
            dispatchLog(
                UserDebugLog(
                    networkSpeedLevel = result::class.java.simpleName,
                )
            )
        }
    }

    /**
     * Listeners are added once, and only if the player exists at construction.
     */
    private fun attachPlayerListeners() {
        player()?.apply {
            // Every progress tick sends the formatted position log, then runs the throttled speed
            // check.
            addProgressListener { position, bufferedPosition, duration, _, _, _ ->
                dispatchLog(
                    UserDebugLog(
                        videoPosition = "position=${formatDuration(position)}, buffered=${formatDuration(bufferedPosition)}, duration=${
                            formatDuration(
                                duration
                            )
                        }",
                    )
                )
                logPlaybackProgress(
                    position,
                    bufferedPosition,
                    duration
                )
            }
            addVideoFrameMetadataListener { _, _, format, _ ->
                // Mbps
                dispatchLog(UserDebugLog(videoBitrate = "${format.bitrate / 1_000_000}Mbps"))
            }
            addPlayerListener(object : PlayerWrapper.PlayerCallback {
                override fun onReady(playable: Playable) {
                    val isLive = player()?.isPlaceholderDuration ?: false
                    val isPlaying = player()?.isPlaying ?: false
                    dispatchLog(UserDebugLog(playerState = "onMediaReady isLive=$isLive, isPlaying=$isPlaying"))
                    // Returns early unless the current manifest is an HlsManifest with a media
                    // playlist, so only the state log is sent for other streams.
                    val url = (player()?.innerPlayer?.currentManifest as? HlsManifest)
                        ?.mediaPlaylist
                        ?.baseUri ?: return
                    // Matching ignores case and CloudFront is tested first; a URL matching neither
                    // pattern sends no CDN log.
                    val cdnName = when {
                        url.contains(CdnProvider.CloudFront.urlPattern, true) -> CdnProvider.CloudFront.name
                        url.contains(CdnProvider.Akamai.urlPattern, true) -> CdnProvider.Akamai.name
                        else -> return
                    }
                    dispatchLog(UserDebugLog(cdn = cdnName))
                }

                override fun onFirstBuffer(playable: Playable) {
                    dispatchLog(UserDebugLog(playerState = "onMediaParsed"))
                }

                override fun onEnded(playable: Playable) {}

                override fun onBuffering(playable: Playable) {
                    dispatchLog(UserDebugLog(playerState = "onMediaBuffering"))
                }

                override fun onMediaItemLoaded(playable: Playable) {
                    dispatchLog(UserDebugLog(playerState = "onMediaPreparing"))
                }

                override fun onModeChanged(playable: Playable, mode: Int) {}
            })
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    // Errors that are not an ExoPlaybackException are dropped without a log.
                    val type = when ((error as? ExoPlaybackException)?.type) {
                        // The numbers are the ExoPlaybackException type values; any other type
                        // value also returns without a log.
                        0 -> "TYPE_SOURCE: ${error.message}"
                        1 -> "TYPE_RENDERER: ${error.message}"
                        2 -> "TYPE_UNEXPECTED: ${error.message}"
                        3 -> "TYPE_REMOTE: ${error.message}"
                        else -> return
                    }
                    dispatchLog(UserDebugLog(playerError = type))
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    // For example, "1920 x 1080".
                    dispatchLog(UserDebugLog(videoSize = "${videoSize.width} x ${videoSize.height}"))
                }
            })
        }
    }

    private fun observeState() {
        // Every state emission sends a resolution log and possibly a drama or BTS log, even when
        // those values have not changed.
        store()?.subscribe { state ->
            // Resolution
            val resolution = when (val param = state.currentResolutionParams) {
                is ResolutionParams.Auto -> "自動"
                else -> param.height.toString()
            }
            // Auto gives a fixed label; any other params give the height, such as "720".
            dispatchLog(UserDebugLog(playerResolution = resolution))
            // Drama/BTS
            state.playerState?.playableData?.let { playableData ->
                when (playableData.playableType) {
                    PlayableType.DRAMA -> {
                        dispatchLog(UserDebugLog(drama = "dramaId=${playableData.dramaId} episodeId=${playableData.episodeId}"))
                    }

                    PlayableType.BTS -> {
                        // The BTS log reuses episodeId as the btsId; other playable types send
                        // nothing.
                        dispatchLog(UserDebugLog(bts = "dramaId=${playableData.dramaId} btsId=${playableData.episodeId}"))
                    }

                    else -> {}
                }
            }
        }
    }

    fun wrapAdListener(delegate: AdLogListener?): AdLogListener {
        // Each call creates a new wrapper around the given delegate.
        return AdLogCallbackWrapper(delegate, this@UserDebugLogDispatcher)
    }

    fun logIpAddress(ip: String) {
        dispatchLog(UserDebugLog(ip = ip))
    }

    /**
     * Same as logIpAddress.
     */
    fun setIp(ip: String) = logIpAddress(ip)

    /**
     * Gives the ad options with their ad log listener wrapped, so ad logs also reach the debug log.
     * With no options, the default ones are taken.
     */
    fun overrideAdConfig(config: AdPlaybackPresenter.Options?): AdPlaybackPresenter.Options {
        val options = config ?: AdPlaybackPresenter.Options()
        // The new Options is built from the four values named here, with the listener replaced by
        // a wrapper so each ad callback reaches both the caller's listener and this dispatcher.
        return AdPlaybackPresenter.Options(
            adLogListener = wrapAdListener(options.adLogListener),
            optFastId = options.optFastId,
            optFastScheduleType = options.optFastScheduleType,
            optLiveIncludeAd = options.optLiveIncludeAd,
        )
    }
}

/**
 * Short aliases for AdLog's ad-prefixed properties, read in AdCallbackWrapper's onLog.
 */
private val AdLog.bufferPercentage get() = adBufferPercentage
private val AdLog.currentPosition get() = adCurrentPosition
private val AdLog.duration get() = adDuration
private val AdLog.state get() = adState
private val AdLog.system get() = adSystem
private val AdLog.title get() = adTitle
private val AdLog.vastMediaWidth get() = adVastMediaWidth
private val AdLog.vastMediaHeight get() = adVastMediaHeight

/** The ad network speed level for a buffer percentage. */
private fun AdTracker.Companion.checkNetworkSpeed(bufferPercentage: Int) = toSpeedLevel(bufferPercentage)

/** The network speed level for how far the buffer runs ahead of the position. */
private fun PlayerTracker.Companion.reportNetworkSpeed(position: Long, bufferedPosition: Long, duration: Long) =
    classifyNetworkSpeed(position, bufferedPosition, duration)
