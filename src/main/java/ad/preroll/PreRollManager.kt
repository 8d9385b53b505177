/*
 * Drives pre-roll and mid-roll ad breaks for a video player. It builds a VideoAdRequester the
 * first time it is needed and reacts to the AdFetchResult values that the requester pushes into a
 * BehaviorSubject. Each result goes through processResult, which starts a filled ad, first runs a
 * one-second countdown when state.needCountdown is set for a non-pre-roll break, or reports finish
 * or dismissal to the Listener. Breakpoint times from AdState are copied into a BreakpointStore,
 * and that store's trigger starts mid-roll requests. videoPlayer must be set before loadAds is
 * called. pause and resume act on the active ad, and reset prepares everything for the next video.
 */
package ad.preroll

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import adtracking.AdLogListener
import adtracking.PlayerState2
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.player2.PlayerWrapper
import breakpoint.ApiBreakpoint
import com.welsavo.ad.AdException
import trigger.BreakpointStore
import trigger.BreakpointTrigger
import trigger.TriggerAction
import trigger.TriggerContext
import trigger.TriggerRule as TriggerEvaluator
import trigger.Trigger as TriggerRule
import java.util.concurrent.TimeUnit
import logging.Logger
import player.PlaybackPosition
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * 負責串接 PreRoll / Middle Roll 廣告流程
 */
class PreRollManager(
    private val activity: AppCompatActivity
) {

    /**
     * The first thirteen callbacks have empty defaults and are forwarded from
     * VideoAdRequester.AdListener. The last seven must be implemented, and this class itself
     * raises them from processResult, startCountdown and refreshBreakpoints.
     */
    interface Listener {
        fun onAdStarted(type: AdBreak) {}

        fun onAdProgress(type: AdBreak, tag: String?, adIndex: Int?, adSize: Int?) {}

        fun onAdPaused(type: AdBreak) {}

        fun onAdLoaded(type: AdBreak, response: PlayerState2.InteractiveState) {}

        fun onAdSkipped(type: AdBreak) {}

        fun onAdCompleted(type: AdBreak) {}

        fun onAdResponse(type: AdBreak, response: PlayerState2.InteractiveState) {}

        fun onAdRequested(type: AdBreak) {}

        fun onAdReady(type: AdBreak, response: PlayerState2.InteractiveState) {}

        fun onAdFailed(type: AdBreak, error: AdException, response: PlayerState2.InteractiveState) {}

        fun onAdUrlChanged(type: AdBreak, url: String?) {}

        fun onAdClicked(type: AdBreak, url: String?) {}

        fun onAdRendered(type: AdBreak, response: PlayerState2.InteractiveState) {}

        /**
         * Called after refreshBreakpoints rebuilds the store, with the store's scheduled and used
         * breakpoint sets.
         */
        fun onBreakpointsUpdated(breakpoints: MutableSet<Long>, usedBreakpoints: MutableSet<Long>)
        fun onAdPlaybackChanged(type: AdBreak, playing: Boolean)

        /**
         * 結束廣告 (Resume)。
         */
        fun onAdFinished(type: AdBreak)

        /**
         * 廣告發生錯誤時呼叫。
         */
        fun onAdDismissed(type: AdBreak)
        fun onAdViewReady(type: AdBreak, adDisplayContainer: View?)

        /**
         * Called on each tick of the resume countdown.
         * - duration : seconds left until the ad resumes.
         */
        fun onAdTick(type: AdBreak, duration: Long)

        /**
         * 廣告暫停播放的影片, 通常是廣告播放中。
         * - paused = true : 影片暫停播放。
         * - paused = false : 影片回復播放。
         */
        fun onAdPauseChanged(type: AdBreak, paused: Boolean)
    }

    private val tag = PreRollManager::class.java.simpleName

    var listener: Listener? = null

    /**
     * Created on the first loadAds call and reused after that. Until it exists, the start calls in
     * shouldLoadPreRoll and the breakpoint trigger do nothing.
     */
    private var player: VideoAdRequester? = null
    /**
     * A counter shared by pre-roll and mid-roll breaks. Each started break is given the current
     * value, which is then incremented, so two pre-rolls and a mid-roll are numbered 0, 1 and 2.
     * reset sets it back to 0.
     */
    private var preRollCount = 0
    private var playing = false

    /**
     * An idle result that is pushed when this object is created, after each PriorityFinishState,
     * and on reset, so reads of the subject's value see no active ad.
     */
    private val initialResult =
        AdFetchResult(AdBreak.NoBreak, ItemState.IdleState, PlayerState2.NoneState)
    /**
     * A BehaviorSubject replays its latest value, so subscribing in loadAds immediately runs
     * processResult on the current result. pause, resume and getCurrentResult read the value
     * synchronously.
     */
    private val resultSubject = BehaviorSubject.createDefault(initialResult)

    /**
     * This same instance is handed to VideoAdRequester, and reset clears it in place, so the
     * requester's reference stays current.
     */
    var state = AdState()
        private set
    /**
     * When true, refreshBreakpoints schedules every breakpoint regardless of duration and marks as
     * used only the times already in state.usedBreakpoints.
     */
    var live: Boolean = false

    private var priorityDisposable: Disposable? = null
    /**
     * Non-null while a countdown is ticking. resume checks for null so it does not start a second
     * countdown.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Holds the scheduled and used breakpoint times that the breakpoint trigger works from.
     * refreshBreakpoints rebuilds it.
     */
    private val breakpointStore = BreakpointStore("廣告點", mutableSetOf<Long>())
    private var breakpointTrigger: BreakpointTrigger<Long>? = null

    var videoPlayer: PlayerWrapper? = null

    /**
     * Stops any countdown first, then pauses the ad only while it is active. Active means filled
     * with no pending countdown, or in SuccessState. The ads manager is paused only when the
     * playback reports that an ad is playing.
     */
    fun pause() {
        stopCountdown()

        val result = resultSubject.value
        if (result != null) {
            val response = result.response as? PlayerState2.InteractiveState
            if (response != null &&
                ((result.status == ItemState.FilledState && !state.needCountdown) ||
                        result.status == ItemState.SuccessState)
            ) {
                response.adPlayback?.pause()
                if (response.adsManager != null && response.adPlayback?.isAdPlaying() == true) {
                    response.adsManager?.pause()
                }
            }
        }

        // Saving the store's used set into state lets refreshBreakpoints add it back after it
        // clears the store, so used points stay marked.
        val usedBreakpoints = breakpointStore.usedBreakpoints ?: mutableSetOf()
        state.usedBreakpoints = usedBreakpoints
    }

    fun stopCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * Resumes an active ad using the same condition as pause.
     */
    fun resume() {
        val result = resultSubject.value
        if (result != null) {
            val response = result.response as? PlayerState2.InteractiveState
            if (response != null &&
                ((result.status == ItemState.FilledState && !state.needCountdown) ||
                        result.status == ItemState.SuccessState)
            ) {
                response.adPlayback?.resume()
                if (response.adsManager != null && response.adPlayback?.isAdPlaying() == true) {
                    response.adsManager?.resume()
                }
            }
            // A filled mid-roll that still needs a countdown restarts counting from
            // state.countdown, the seconds left when pause stopped it. Pre-roll breaks never count
            // down, and the null check keeps a running countdown from being doubled.
            if (response != null && result.status == ItemState.FilledState && state.needCountdown &&
                result.type !is AdBreak.PreRollBreak && countdownDisposable == null
            ) {
                startCountdown(result.type, state.countdown)
            }
        }
    }

    /**
     * Returns true when nothing should hold back the video: ads are completed or disabled, or the
     * pre-roll was shown and the video is not showing. For example, enabled = false alone gives
     * true.
     */
    fun isAdPassed(): Boolean {
        Logger.d(tag, " ***廣告*** adPass 狀態: $state ")
        if (state.completed || !state.enabled ||
            (state.preRollShown && !state.videoShowing)
        ) {
            return true
        }
        return false
    }

    /**
     * True only when no pre-roll has been shown or started, the video is not showing, and ads are
     * enabled and not completed. A true result also starts a pre-roll request as a side effect.
     */
    fun shouldLoadPreRoll(): Boolean {
        Logger.d(tag, " ***廣告*** 檢查是否需要讀取 PreRoll 狀態: $state ")
        return (!state.preRollShown && !state.priorityStarted && !state.videoShowing &&
                state.enabled && !state.completed)
            .also { load ->
                if (load) {
                    player?.start(AdBreak.PreRollBreak(preRollCount))
                    preRollCount++
                }
            }
    }

    /**
     * Stops the countdown, releases the requester, drops the listener, and then destroys the ads
     * manager of the latest interactive result.
     */
    fun release() {
        stopCountdown()
        player?.release()
        listener = null

        // 手動清除廣告項目。
        (resultSubject.value?.response as? PlayerState2.InteractiveState)?.adsManager?.destroy()
    }

    /**
     * Resolve immediately from the current result state without triggering API calls.
     * @return the current ad break and its response while the ad is active, otherwise null.
     */
    fun getCurrentResult(): Pair<AdBreak, PlayerState2.InteractiveState>? {
        // Returns null unless the result is interactive, active, and the playback reports an ad is
        // playing. For example, a filled mid-roll that is still counting down returns null.
        val result = resultSubject.value ?: return null
        val response = result.response as? PlayerState2.InteractiveState ?: return null

        val isActive = (result.status == ItemState.FilledState && !state.needCountdown) ||
                result.status == ItemState.SuccessState
        val adPlaying = response.adsManager != null &&
                response.adPlayback?.isAdPlaying() == true

        return if (isActive && adPlaying) result.type to response else null
    }

    /**
     * Replaces the breakpoint config, tags and times in state rather than adding to them. The
     * store only takes the new times on the next refreshBreakpoints.
     */
    fun addBreakpoint(breakpoint: ApiBreakpoint) {
        state.applyBreakpoints(breakpoint)
    }

    fun setGroupId(groupId: String?) {
        state.groupId = groupId
    }

    /**
     * 取消廣告結果的訂閱
     */
    fun cancelPriorityRequest() {
        // After this call, processResult receives no results until loadAds subscribes again. The
        // requester keeps running.
        priorityDisposable?.dispose()
        priorityDisposable = null
    }

    /**
     * 注意， Init 後才可以使用此 API。
     */
    fun loadAds(
        dramaId: String,
        eid: Int,
        hasPreRoll: Boolean,
        shouldPreFetch: Boolean,
        seriesId: String?,
        channelId: String?,
        leaseId: String?,
        curationId: String?,
        adEventListener: AdLogListener?
    ) {
        // videoPlayer is also read by refreshBreakpoints for duration and position.
        if (videoPlayer == null) {
            throw IllegalArgumentException("請先 init player 後再調用此方法。")
        }
        if (player == null) {
            // The requester is built once, from the first call's eid, hasPreRoll, shouldPreFetch,
            // leaseId and adEventListener. Its results reach processResult through resultSubject.
            // Its callbacks go through the current listener, so replacing listener later takes
            // effect without rebuilding the requester.
            player = VideoAdRequester(
                activity,
                state,
                eid,
                hasPreRoll,
                shouldPreFetch,
                leaseId,
                adEventListener,
                onNewResult = { result ->
                    resultSubject.onNext(result)
                },
                adListener = object : VideoAdRequester.AdListener {
                    override fun onAdStarted(type: AdBreak) {
                        listener?.onAdStarted(type)
                    }

                    override fun onAdProgress(type: AdBreak, tag: String?, adIndex: Int?, adSize: Int?) {
                        listener?.onAdProgress(type, tag, adIndex, adSize)
                    }

                    override fun onAdPaused(type: AdBreak) {
                        listener?.onAdPaused(type)
                    }

                    override fun onAdLoaded(type: AdBreak, response: PlayerState2.InteractiveState) {
                        listener?.onAdLoaded(type, response)
                    }

                    override fun onAdSkipped(type: AdBreak) {
                        listener?.onAdSkipped(type)
                    }

                    override fun onAdCompleted(type: AdBreak) {
                        listener?.onAdCompleted(type)
                    }

                    override fun onAdResponse(type: AdBreak, response: PlayerState2.InteractiveState) {
                        listener?.onAdResponse(type, response)
                    }

                    override fun onAdRequested(type: AdBreak) {
                        listener?.onAdRequested(type)
                    }

                    override fun onAdReady(type: AdBreak, response: PlayerState2.InteractiveState) {
                        listener?.onAdReady(type, response)
                    }

                    override fun onAdFailed(
                        type: AdBreak,
                        error: AdException,
                        response: PlayerState2.InteractiveState
                    ) {
                        listener?.onAdFailed(type, error, response)
                    }

                    override fun onAdUrlChanged(type: AdBreak, url: String?) {
                        listener?.onAdUrlChanged(type, url)
                    }

                    override fun onAdClicked(type: AdBreak, url: String?) {
                        listener?.onAdClicked(type, url)
                    }

                    override fun onAdRendered(type: AdBreak, response: PlayerState2.InteractiveState) {
                        listener?.onAdRendered(type, response)
                    }
                }
            )
        }
        // These run on every call, so a reused requester gets the current drama, series, channel
        // and curation ids.
        player?.apply {
            setDramaId(dramaId)
            setSeriesId(seriesId)
            setChannelId(channelId)
            setCurationId(curationId)
        }

        // Subscribe and handle ad events
        subscribeResults()
    }

    /**
     * Filled with NoneState tells the listener the video may resume. Filled with an interactive
     * response shows the ad view and starts the ads manager, possibly after a countdown.
     * ErrorState reports a dismissal, and the remaining states are ignored.
     */
    private fun processResult(result: AdFetchResult) {
        Logger.d(tag, " ***廣告*** processResult: $result")
        val response = result.response

        when (result.status) {
            ItemState.FilledState -> {
                if (response is PlayerState2.NoneState) {
                    listener?.onAdPauseChanged(result.type, false)
                } else if (response is PlayerState2.InteractiveState) {
                    resumeOrRun(result.type) {
                        listener?.onAdViewReady(result.type, response.view)
                        playing = true
                        response.adsManager?.start()
                    }
                }
            }

            ItemState.SuccessState -> {
                // 無需處理
            }

            ItemState.PriorityFinishState -> {
                listener?.onAdFinished(result.type)
                // Rebuilding the breakpoints after a break re-marks every time up to the current
                // position as used.
                refreshBreakpoints()
                playing = false
            }

            ItemState.ErrorState -> {
                listener?.onAdDismissed(result.type)
            }

            else -> {} // 其他狀態不處理。
        }
    }

    /**
     * 檢查是否需要倒數，如果需要倒數則開始倒數，否則直接執行 action。
     */
    private fun resumeOrRun(type: AdBreak, action: () -> Unit) {
        // Pre-roll breaks run the action at once. Other breaks wait for the countdown; its last
        // tick re-runs processResult on the latest result, and by then needCountdown is false, so
        // the action runs.
        if (type is AdBreak.PreRollBreak || !state.needCountdown) {
            action.invoke()
        } else {
            startCountdown(type, state.countdown)
        }
    }

    /**
     * Disposes any earlier subscription, so repeated loadAds calls keep only one subscriber.
     */
    private fun subscribeResults() {
        priorityDisposable?.dispose()
        priorityDisposable = resultSubject
            .subscribe({ result ->
                processResult(result)
                // Pushing the idle result back means the subject's latest value no longer reports
                // the finished break. The idle result also reaches processResult, which ignores
                // IdleState.
                if (result.status is ItemState.PriorityFinishState) {
                    resultSubject.onNext(initialResult)
                }
            }, { throwable ->
                Logger.d(tag, " ***廣告*** register priority response occur exception. $throwable ")
                throwable.printStackTrace()
            })
    }

    /**
     * Raises the playback change and the starting value, then ticks once per second on the main
     * thread. For example, seconds = 3 emits 2, 1 and 0. Each tick stores the remaining value in
     * state.countdown, so a pause can continue from it.
     */
    private fun startCountdown(type: AdBreak, seconds: Long) {
        listener?.apply {
            onAdPlaybackChanged(type, true)
            onAdTick(type, seconds)
        }
        // Disposing the previous interval keeps at most one countdown ticking.
        countdownDisposable?.dispose()
        countdownDisposable = Observable
            .interval(1L, TimeUnit.SECONDS)
            .take(seconds)
            .map { count -> seconds - count - 1 }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newCountdown ->
                state.countdown = newCountdown
                listener?.onAdTick(type, newCountdown)
                // At zero the countdown is cleared, countdown is reset to 1 for the next break,
                // and the latest result is processed again so the ad starts.
                if (newCountdown == 0L) {
                    state.needCountdown = false
                    state.countdown = 1L
                    listener?.onAdPlaybackChanged(type, false)
                    resultSubject.value?.let { result -> processResult(result) }
                }
            }, { throwable ->
                Logger.d(tag, " ***廣告*** resume countdown occur exception. $throwable ")
                throwable.printStackTrace()
            })
    }

    fun refreshBreakpoints() {
        breakpointStore.clearBreakpoints()
        breakpointStore.clearUsedBreakpoints()

        // For VOD, only times before the duration are scheduled: with duration 60000 and times
        // 30000 and 90000, only 30000 is kept. With no player, the Long.MAX_VALUE fallback keeps
        // every time; live keeps every time as well.
        val adToBeScheduled = state.breakpointTimes.filter { t ->
            live || t < videoPlayer?.duration ?: Long.MAX_VALUE
        }
        breakpointStore.addBreakpoints(adToBeScheduled)

        breakpointStore.addUsedBreakpoints(state.usedBreakpoints)
        // Used points are state.usedBreakpoints plus, for VOD, every time at or before the current
        // position. For example, at position 45000 the time 30000 is marked. With no player,
        // Long.MIN_VALUE marks none.
        val adScheduled = state.breakpointTimes.filter { t ->
            if (live) state.usedBreakpoints.contains(t) else t <= videoPlayer?.currentPosition
                ?: Long.MIN_VALUE
        }
        breakpointStore.addUsedBreakpoints(adScheduled)

        breakpointStore.setLive(live)

        listener?.onBreakpointsUpdated(
            breakpointStore.breakpoints,
            breakpointStore.usedBreakpoints
        )
    }

    /**
     * 刷新此預設狀態，並清除已使用的廣告點。
     */
    fun reset() {
        // Clears live, state and both store sets, pushes the idle result, and restarts break
        // numbering. The requester and the cached breakpoint trigger are kept.
        live = false

        state.reset()
        breakpointStore.breakpoints.clear()
        breakpointStore.usedBreakpoints.clear()
        breakpointStore.reset()
        resultSubject.onNext(initialResult)
        preRollCount = 0
    }

    /**
     * Created once and cached. When the store's trigger fires, a mid-roll request is started
     * unless a priority request has already begun. The store's used set is then copied into state
     * so that pause and refreshBreakpoints keep it.
     */
    fun getBreakpointTrigger(): BreakpointTrigger<Long> {
        if (breakpointTrigger == null) {
            breakpointTrigger = BreakpointTrigger(
                breakpointStore,
                object : TriggerAction<Long>() {
                    override fun onTrigger(
                        trigger: TriggerContext<PlaybackPosition, Long,
                                out TriggerRule<PlaybackPosition, Long>,
                                out TriggerEvaluator<PlaybackPosition, Long>>,
                        factor: PlaybackPosition,
                        match: Long?
                    ) {
                        if (!state.priorityStarted) {
                            player?.start(AdBreak.MidRollBreak(preRollCount))
                            preRollCount++
                        }
                        state.usedBreakpoints.addAll(breakpointStore.usedBreakpoints)
                    }
                }
            )
        }
        return breakpointTrigger!!
    }
}
