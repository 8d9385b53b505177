/*
 * Connects a player to a pre-roll ad manager. On play2 it creates and configures a PreRollManager
 * and registers the manager's breakpoint trigger with the player's event handler. It then either
 * reuses breakpoints the manager already holds or fetches an ad group id and breakpoints from the
 * repository. Manager callbacks are relayed to AdEventListener and to the view callbacks of
 * AdViewListener, and the player's play state is switched through a delayed setPlayerPlaying.
 * Player lifecycle callbacks store the player and handler, reset the manager for a new item, and
 * drive a visibility subscription that refreshes breakpoints once a fetch has finished.
 * onPlayerAttached must come before play2, or the manager gets no video player and the trigger is
 * never added to a handler.
 */
package app.playback8

import app.ad.drama.AdRepository
import adtracking.AdLogListener
import adtracking.PlayerState2.InteractiveState
import analytics.AnalyticsKey
import analytics.AnalyticsManager
import android.view.View
import app.androidext.isNotBlankText
import androidx.appcompat.app.AppCompatActivity
import breakpoint.ApiBreakpoint
import com.welsavo.ad.AdException
import com.welsavo.tracker.EventReceiver
import playback2.PlaybackController
import ads.flags.DisabledFeatureFlag as ErrorHandler
import app.tracker.event.TickEvent as GroupIdEvent
import app.extensions.addTo
import app.partner.feature.MemberManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import player.redux.PlayerEventListener
import logging.Logger
import media.Playable
import app.player2.PlayerWrapper
import ad.preroll.AdBreak
import ad.preroll.PreRollManager
import preroll.PreRollUtils
import provider.DataSourceProvider
import queue.PlaybackQueue
import rx.RxOperators
import trigger.PlayerEventHandler
import java.util.concurrent.TimeUnit

class AdPlaybackPresenter(
    private val itadRepo: AdRepository,
    private val analyticsManager: AnalyticsManager,
    private val memberManager: MemberManager,
    private val uid2TokenProvider: DataSourceProvider,
    private val adListener: AdViewListener,
    marker: Marker? = null,
    private val breakpointListener: BreakpointListener? = null,
    private var adEventListener: AdEventListener? = null
) : PlayerEventListener() {

    /**
     * View side of an ad break: the view is attached when the manager reports it ready, cleared on
     * dismissal and hidden when the break finishes. Visibility is turned on when a breakpoint
     * fetch starts and off on pause changes and in refreshPlayerState.
     */
    interface AdViewListener {
        fun setAdViewVisible(visible: Boolean)

        fun attachAdView(adView: View?)

        fun clearAdView()

        fun onAdViewHide(type: AdBreak)
    }

    /**
     * Gets the manager's updated breakpoint sets, and two empty sets each time resetCallbacks
     * runs.
     */
    interface BreakpointListener {
        fun onBreakpointsChanged(breakpoint: Set<Long>, usedBreakpoint: Set<Long>)
    }

    private val tag: String = AdPlaybackPresenter::class.java.simpleName

    /**
     * Built once at construction and assigned to every manager in play2, so a recreated manager
     * still reports through the same adapter.
     */
    private val adManagerListener: PreRollManager.Listener = createAdManagerListener()

    private var player: PlayerWrapper? = null
    private var playerListener: PlayerEventHandler? = null
    private var adManager: PreRollManager? = null
    /**
     * Starts false and becomes true when a breakpoint fetch ends. Because a BehaviorSubject
     * replays its latest value, a later subscription sees true at once.
     */
    private val adVisibility: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private var subscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Set by onReady and cleared by onMediaItemLoaded, so the visibility subscription is made at
     * most once per loaded item.
     */
    private var started = false
    private var currentPlayable: Playable? = null
    /**
     * Lets onMediaItemLoaded recognise the item loaded last time and keep the manager's state for
     * it.
     */
    private var previousPlayable: Playable? = null
    private var tracker: EventReceiver? = null

    // fetch ad breakpoints, falling back to a default one on error
    private fun fetchAndPlay(
        dramaId: String,
        episodeIndex: Int,
        fastMode: Boolean,
        fastId: String?
    ) {
        // The caller's milestone flag reaches this as fastMode, so it decides between the two
        // schedule types sent to the repository.
        val fastScheduleType = if (fastMode) "FAST" else "VOD"
        // The group id is read on the io scheduler, and an error is swapped for a default value so
        // the breakpoint load still runs. Each combined emission's breakpoint is taken from the
        // pair's second element and handled on the main thread.
        analyticsManager.fetchValue(AnalyticsKey.AdGroup)
            .subscribeOn(Schedulers.io())
            .compose(RxOperators.defaultValueOrError(ErrorHandler(), ""))
            .map {
                // A blank group id leaves the manager's group unchanged and posts no event to the
                // tracker.
                if (it.isNotBlankText()) {
                    adManager?.setGroupId(it)
                    tracker?.post(GroupIdEvent())
                }
                it
            }
            .compose(
                RxOperators.combineLatestWith(
                    itadRepo.loadAds(dramaId, episodeIndex, false, fastScheduleType, fastId)
                )
            )
            .map { it.second }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs after success, after error and on disposal, so the visibility
                // subscription refreshes breakpoints and the play state is re-evaluated in every
                // case.
                adVisibility.onNext(true)
                refreshPlayerState()
            }
            .subscribe(
                {
                    adManager?.addBreakpoint(it)
                },
                {
                    // On failure the manager gets a breakpoint built from PreRollUtils instead, so
                    // ad scheduling still has a breakpoint to work with.
                    Logger.error(tag, "Fetch breakpoint occur exception.", it)
                    val defaultBreakpoint =
                        ApiBreakpoint(PreRollUtils.breakpointTime(10800000L), PreRollUtils.currentTime())
                    adManager?.addBreakpoint(defaultBreakpoint)
                }
            )
            .addTo(disposables)
    }

    /**
     * Adapter from PreRollManager callbacks to the two listeners. Several events are sent to
     * adEventListener twice, once in the plain form and once in the form with an ad id or
     * response. Playback-changed and tick events are ignored.
     */
    private fun createAdManagerListener(): PreRollManager.Listener {
        return object : PreRollManager.Listener {
            override fun onAdStarted(type: AdBreak) {
                adEventListener?.onAdStarted(type)
                // currentAdId is null when no result, response or description is present, and the
                // listener still gets the call.
                adEventListener?.onAdStarted(type, currentAdId())
            }

            override fun onAdProgress(
                type: AdBreak,
                position: String?,
                adTotalTime: Int?,
                adCurrentTime: Int?
            ) {
                adEventListener?.onAdProgress(type, position, adTotalTime, adCurrentTime)
                // The same progress values are passed on to onAdPlaying as well.
                adEventListener?.onAdPlaying(type, position, adTotalTime, adCurrentTime)
            }

            override fun onAdPaused(type: AdBreak) {
                adEventListener?.onAdPaused(type)
            }

            override fun onAdLoaded(type: AdBreak, response: InteractiveState) {
                adEventListener?.onAdLoaded(type, response)
            }

            override fun onAdSkipped(type: AdBreak) {
                adEventListener?.onAdSkipped(type)
                // The response form is sent only when the manager has a current result.
                currentResponse()?.let { adEventListener?.onAdSkipped(type, it) }
            }

            override fun onAdFinished(type: AdBreak) {
                setPlayerPlaying(false)
                adListener.onAdViewHide(type)
                adEventListener?.onAdBreakEnded(type)
            }

            override fun onAdViewReady(type: AdBreak, view: View?) {
                setPlayerPlaying(true)
                adListener.attachAdView(view)
                adEventListener?.onAdBreakStarted(type, currentAdId())
            }

            override fun onAdPlaybackChanged(type: AdBreak, isPlaying: Boolean) {
            }

            override fun onAdPauseChanged(type: AdBreak, isPaused: Boolean) {
                // Hides the view for both pause and resume, since isPaused is not read.
                adListener.setAdViewVisible(false)
            }

            override fun onAdTick(
                type: AdBreak,
                remainSeconds: Long
            ) {
            }

            override fun onAdDismissed(type: AdBreak) {
                adListener.clearAdView()
            }

            override fun onBreakpointsUpdated(
                breakpoint: MutableSet<Long>,
                usedBreakpoint: MutableSet<Long>
            ) {
                breakpointListener?.onBreakpointsChanged(breakpoint, usedBreakpoint)
            }

            override fun onAdCompleted(type: AdBreak) {
                adEventListener?.onAdCompleted(type)
                currentResponse()?.let { adEventListener?.onAdCompleted(type, it) }
            }

            override fun onAdRequested(type: AdBreak) {
                adEventListener?.onAdRequested(type)
            }

            override fun onAdResponse(type: AdBreak, response: InteractiveState) {
                adEventListener?.onAdResponse(type, response)
            }

            override fun onAdReady(type: AdBreak, response: InteractiveState) {
                adEventListener?.onAdReady(type, response)
            }

            override fun onAdFailed(type: AdBreak, error: AdException, response: InteractiveState) {
                adEventListener?.onAdFailed(type, error, response)
                adEventListener?.onAdError(type, error, response)
            }

            override fun onAdUrlChanged(type: AdBreak, newUrl: String?) {
                adEventListener?.onAdUrlChanged(type, newUrl)
            }

            override fun onAdClicked(type: AdBreak, clickUrl: String?) {
                adEventListener?.onAdClicked(type, clickUrl)
                currentResponse()?.let { adEventListener?.onAdClicked(type, it) }
            }

            override fun onAdRendered(type: AdBreak, response: InteractiveState) {
                adEventListener?.onAdRendered(type, response)
            }
        }
    }

    // The response and ad id of the ad the manager is showing, for the callbacks that carry them.
    private fun currentResponse(): InteractiveState? = getAdResponses()?.second

    /**
     * Follows getAdResponses, the response's imaDescription and then adId, giving null at the
     * first missing link.
     */
    private fun currentAdId(): String? = currentResponse()?.imaDescription?.adId

    private fun subscribeVisibility() {
        // Disposing first keeps a single subscription, so refreshBreakpoints is not called twice
        // for one emission.
        subscription?.dispose()
        subscription = adVisibility.filter { it }.subscribe { adManager?.refreshBreakpoints() }
    }

    private fun refreshPlayerState() {
        // A null manager also counts as not loading a pre-roll. isAdPassed() then compares null
        // with false, so the player is told not to play.
        val isInteractivePlayer = adManager?.shouldLoadPreRoll() != true
        if (isInteractivePlayer) {
            adListener.setAdViewVisible(false)
            setPlayerPlaying(adManager?.isAdPassed() == false)
        }
    }

    private fun setPlayerPlaying(isPlaying: Boolean) {
        // Nothing is scheduled when the requested value equals isSuspended(). With no player
        // attached the delayed call is still queued but does nothing.
        if (player != null && isPlaying == player!!.isSuspended()) {
            return
        }

        // The switch happens 100 ms later on the main thread. Because it is held in disposables,
        // clear() or dispose() cancels a switch that has not run yet.
        Observable.just(Unit)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                player?.updatePlayWhenReady(isPlaying)
            }
            .addTo(disposables)
    }

    private fun resetCallbacks() {
        // The handler's trigger is set to whichever manager exists at call time, and listeners see
        // empty breakpoint sets until the manager reports again.
        playerListener?.setTrigger(adManager?.getBreakpointTrigger())
        breakpointListener?.onBreakpointsChanged(setOf(), setOf())
    }

    override fun onReady(playable: Playable) {
        // Only the first ready event after an item load subscribes. Later ready events keep the
        // existing subscription.
        if (!started) {
            subscribeVisibility()
        }
        started = true
    }

    fun release2() {
        // Once a CompositeDisposable is disposed, anything later added to it is disposed at once,
        // so delayed play-state changes and fetches stop working after this call. onPlayerDetached
        // uses clear() instead, which keeps the container usable.
        disposables.dispose()
        subscription?.dispose()
        adManager?.release()
        adManager = null
    }

    override fun onMediaChanged(
        queue: PlaybackQueue<Playable>?,
        last: Playable?,
        current: Playable?
    ) {
        // Each media change resets the manager and drops the visibility subscription until the
        // next onReady.
        currentPlayable = current
        setPlayerPlaying(true)
        adManager?.reset()
        subscription?.dispose()
    }

    fun stop2() {
        resetCallbacks()
        adManager?.release()
        adManager = null
        setPlayerPlaying(false)
    }

    fun play2(
        activity: AppCompatActivity,
        dramaId: String,
        episodeId: Int,
        episodeIndex: Int,
        isMilestone: Boolean,
        adLogListener: AdLogListener? = null,
        options: Options = Options()
    ) {
        // Runs before a manager is created, so on the first call the trigger is set from a null
        // manager.
        resetCallbacks()
        if (adManager == null) {
            adManager = PreRollManager(activity)
        }
        // For example, an episodeId of 0 gives null and 7 gives "7".
        val volumn = if (episodeId == 0) null else episodeId.toString()
        adManager?.apply {
            live = options.optLiveIncludeAd
            videoPlayer = this@AdPlaybackPresenter.player
            listener = adManagerListener
            loadAds(
                dramaId,
                episodeIndex,
                false,
                isMilestone,
                options.optFastScheduleType,
                options.optFastId,
                uid2TokenProvider.token(),
                volumn,
                adLogListener ?: options.adLogListener
            )
        }
        // The manager's trigger is added to the current handler on every call, even when the
        // manager is being reused.
        playerListener?.addListener(adManager?.getBreakpointTrigger())
        requestPlayback(dramaId, episodeId, isMilestone, options.optFastId)
    }

    private fun requestPlayback(
        dramaId: String,
        episodeIndex: Int,
        isMilestone: Boolean,
        fastId: String?
    ) {
        // breakpoints already held by the manager are reused, otherwise they are fetched
        val breakpointConfig: ApiBreakpoint? = adManager?.state?.breakpointConfig
        // If the manager already holds a breakpoint config, only the play state is refreshed and
        // no repository request is made.
        if (breakpointConfig != null) {
            refreshPlayerState()
        } else {
            adListener.setAdViewVisible(true)
            fetchAndPlay(dramaId, episodeIndex, isMilestone, fastId)
        }
    }

    fun getAdResponses(): Pair<AdBreak, InteractiveState>? =
        adManager?.getCurrentResult()

    override fun onMediaItemLoaded(playable: Playable) {
        started = false
        setPlayerPlaying(true)
        // For example, if the previous load was item A and A is loaded again, the manager keeps
        // its state. Loading B resets it and drops the visibility subscription.
        if (playable.name != currentPlayable?.name && playable.name != previousPlayable?.name) {
            adManager?.reset()
            subscription?.dispose()
        }
        currentPlayable = null
        previousPlayable = playable

    }

    fun pauseAds() {
        adManager?.pause()
    }

    override fun onPlayerAttached(
        player: PlayerWrapper,
        controller: PlaybackController?,
        handler: PlayerEventHandler?
    ) {
        this.player = player
        playerListener = handler
    }

    override fun onPlayerDetached() {
        currentPlayable = null
        player = null
        playerListener = null
        // clear() cancels pending play-state switches and fetches but leaves the container usable
        // for the next attachment.
        disposables.clear()
    }

    fun dismissAd() {
        adManager?.resume()
    }

    fun setTracker(tracker: EventReceiver?) {
        this.tracker = tracker
    }

    fun setMuted(contentVolume: Boolean) {
        adManager?.state?.completed = contentVolume
    }

    fun refreshAds() {
        adManager?.cancelPriorityRequest()
    }

    companion object

    /**
     * The defaults give no fast id or schedule type, and live ads are off.
     * [adLogListener] takes the ad logs when play2 is given no listener of its own.
     */
    data class Options(
        val adLogListener: AdLogListener? = null,
        val optFastId: String? = null,
        val optFastScheduleType: String? = null,
        val optLiveIncludeAd: Boolean = false
    )

    interface AdEventListener {

        fun onAdStarted(type: AdBreak) {}

        fun onAdProgress(type: AdBreak, position: String?, adTotalTime: Int?, adCurrentTime: Int?) {}

        fun onAdPaused(type: AdBreak) {}

        fun onAdLoaded(type: AdBreak, response: InteractiveState) {}

        fun onAdSkipped(type: AdBreak) {}

        fun onAdCompleted(type: AdBreak) {}

        fun onAdResponse(type: AdBreak, response: InteractiveState) {}

        fun onAdRequested(type: AdBreak) {}

        fun onAdReady(type: AdBreak, response: InteractiveState) {}

        fun onAdFailed(type: AdBreak, error: AdException, response: InteractiveState) {}

        fun onAdUrlChanged(type: AdBreak, newUrl: String?) {}

        fun onAdClicked(type: AdBreak, clickUrl: String?) {}

        fun onAdRendered(type: AdBreak, response: InteractiveState) {}

        // The player's own form of these callbacks: with the ad's id, its response, or the break.

        fun onAdStarted(type: AdBreak, adId: String?) {}

        fun onAdPlaying(type: AdBreak, adId: String?, adIndex: Int?, adCount: Int?) {}

        fun onAdResumed(type: AdBreak) {}

        fun onAdFirstQuartile(type: AdBreak) {}

        fun onAdMidpoint(type: AdBreak) {}

        fun onAdCompleted(type: AdBreak, response: InteractiveState) {}

        fun onAdSkipped(type: AdBreak, response: InteractiveState) {}

        fun onAdLeft(type: AdBreak, response: InteractiveState) {}

        fun onAdClicked(type: AdBreak, response: InteractiveState) {}

        fun onAdError(type: AdBreak, error: AdException, response: InteractiveState) {}

        fun onAdBreakStarted(type: AdBreak, adId: String?) {}

        fun onAdBreakEnded(type: AdBreak) {}
    }

    interface Marker

}
