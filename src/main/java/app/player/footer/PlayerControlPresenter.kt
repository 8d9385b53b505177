/*
 * Drives the skip and next-episode controls of a SkipUiView from PlayerCommand events in the
 * store. SetInitialData loads the drama, the footer text and the chapter segments. TimeChange
 * ticks then compare the position against the prelude and postlude chapters and start a one-second
 * countdown, which shows controls at its first tick and hides or triggers them when it completes.
 * At most one countdown exists: timerDisposable is null when idle, and a tick starts a countdown
 * only then and only while its ready flag is set. Seek, Play and new initial data re-arm the flags
 * or cancel the countdown.
 */
package app.player.footer

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import android.view.View
import app.playback.model.Chapter
import app.playback.model.Chapter.ChapterType
import app.playback.model.PlaybackInfo
import app.playback.state.PlayerCommand
import app.store.Store
import app.tv.player.DramaMapper
import app.watch.EpisodeUtils
import com.welsavo.app.brivetec.tv.R
import drama.model.DramaInfo
import java.util.concurrent.TimeUnit
import ui.player.overlay.SkipUiView
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Presenter for player control time
 *
 */
class PlayerControlPresenter(
    private var rootView: View,
    private var store: Store<*>
) {
    private val controlsView = SkipUiView(rootView, store)

    /**
     * Its episodes feed the footer text and the next-episode subtitle.
     */
    private var currentPlayback: DramaInfo? = null
    /**
     * Both segments are replaced on every SetInitialData. A null segment switches off the tick
     * that reads it.
     */
    private var preludeSegment: Chapter? = null // 跳片頭
    private var postludeSegment: Chapter? = null // 跳片尾

    /**
     * True lets the next in-range tick start a countdown. Cleared when a countdown starts or the
     * view is invisible. Set again when the position leaves the range, on seek, or on new initial
     * data.
     */
    private var postludeReady = true
    private var preludeReady = true

    /**
     * Null means no countdown is running, and both tick methods test exactly that.
     */
    private var timerDisposable: Disposable? = null

    init {
        store.subscribeTo(PlayerCommand::class.java) {
            handleEvent(it)
        }
    }

    private fun handleEvent(event: PlayerCommand) {
        when (event) {
            is PlayerCommand.SetInitialData -> {
                // Re-enabling lets the first in-range tick of this episode take the auto-trigger
                // branch of tickPrelude.
                controlsView.isEnabled = true
                postludeReady = true
                preludeReady = true

                // Must run before updateResolutionText and updateEpisodeLabel, which both read
                // currentPlayback.
                currentPlayback = DramaMapper.toDramaDetail(event.dramaInfo)

                updateResolutionText(event.episodeId)
                applySegments(event.playback, event.nextPlayback)
                updateEpisodeLabel(event.episodeId)
            }
            is PlayerCommand.SetWatchRecord -> {
                // A null index from the mapper becomes an empty map.
                val recordMap = DramaMapper.indexById(event.watchRecords) ?: mutableMapOf()
                controlsView.items = recordMap
            }
            is PlayerCommand.SetAutoPlay -> {
                // This flag is read by updateEpisodeLabel and at the end of the 15-second
                // countdown.
                controlsView.postludeTriggered = event.isAutoPlay
            }
            is PlayerCommand.TimeChange -> {
                val time = event.positionInMillis
                onPlaybackTime(time)
            }
            is PlayerCommand.SeekTo -> {
                // A seek in the skip range disables the controls. The next in-range tick then
                // takes the 10-second branch until SetInitialData re-enables them.
                if (controlsView.isEnabled && event.isSkipPostludeRange) {
                    controlsView.isEnabled = false
                }
                // Re-arms both ticks and cancels the countdown; a cancelled countdown never
                // reaches its completion callback.
                postludeReady = true
                preludeReady = true
                cancelTimer()
            }
            is PlayerCommand.Pause -> controlsView.hide()
            is PlayerCommand.Play -> {
                // Clearing the flag and cancelling the countdown keeps a pending auto-trigger from
                // firing after playback resumes.
                controlsView.postludeTriggered = false
                controlsView.hidePreludeAfterFocus()
                controlsView.hideButtonsIfUnfocused()
                cancelTimer()
            }
            is PlayerCommand.Release -> controlsView.release()
        }
    }

    private fun updateResolutionText(episodeId: Int?) {
        // With a null episode id the footer keeps its previous text.
        if (episodeId != null) {
            EpisodeUtils.notifyNextEpisode(
                episodeId,
                currentPlayback?.episodes
            ) { recommend, index, seasonName, sponsorName ->
                if (recommend) {
                    updateRecommendFooter()
                } else {
                    updateFooterWithEpisode(seasonName, sponsorName, index)
                }
            }
        }
    }

    /**
     * The title is built from sponsorName and seasonName through the episode_name format.
     */
    private fun updateFooterWithEpisode(seasonName: String?, sponsorName: String?, index: Int?) {
        controlsView.setIndex(index)
        controlsView.setRecommendMode(false)

        val titleText = rootView.context.getString(R.string.episode_name, sponsorName, seasonName)
        controlsView.setTitleText(titleText)

        val btnText = rootView.context.getString(R.string.button_previously_on)
        controlsView.setLabelText(btnText)
    }

    private fun updateRecommendFooter() {
        controlsView.setRecommendMode(true)

        val titleText = rootView.context.getString(R.string.button_recommendation_title)
        controlsView.setTitleText(titleText)

        val labelText = rootView.context.getString(R.string.caption_text_related_every_drama)
        controlsView.setLabelText(labelText)
    }

    private fun applySegments(playback: PlaybackInfo?, nextPlayback: PlaybackInfo?) {
        // Reset first so chapters of the previous episode cannot survive when the new playback
        // lacks them.
        preludeSegment = null
        postludeSegment = null

        playback?.chapters?.forEach {
            when (it.type) {
                // If several PRELUDE chapters exist, the last one wins, and setCurrentId receives
                // each one's end in turn.
                ChapterType.PRELUDE -> {
                    preludeSegment = it
                    controlsView.setCurrentId(it.end)
                }
                ChapterType.POSTLUDE -> postludeSegment = it
            }
        }
        // From the next playback, the prelude end and the postlude chapter are passed to the view.
        nextPlayback?.chapters?.forEach {
            when (it.type) {
                ChapterType.PRELUDE -> controlsView.setPosition(it.end)
                ChapterType.POSTLUDE -> controlsView.setItem(it)
            }
        }
        // Called even without a next playback, and then passes null.
        controlsView.setLastPosition(nextPlayback?.lastPosition)
    }

    private fun updateEpisodeLabel(episodeId: Int?) {
        // Runs only when auto-play or the 15-second countdown armed the flag, and consumes it.
        if (controlsView.postludeTriggered) {
            controlsView.postludeTriggered = false

            // Disarmed so that ticks inside a range start nothing until the position leaves it or
            // a seek happens.
            postludeReady = false
            preludeReady = false
            // Stays empty when episodeId is null or no episode matches.
            controlsView.setSubtitleText("")

            currentPlayback?.episodes?.forEach {
                if (episodeId != null && it.episodeId == episodeId) {
                    val text = rootView.context.getString(R.string.toast_next_episode, it.episodeName)
                    controlsView.setSubtitleText(text)
                }
            }

            // No delay: tick 0 fires at once and keeps the controls visible, and completion about
            // 3 s later releases them.
            startTimer(3L, 0L) { time, display ->
                // 是否下一集的提示點
                if (display == true) {
                    controlsView.setStayVisible(true)
                } else if (display == false) {
                    controlsView.setStayVisible(false)
                }
            }
        }
    }

    private fun onPlaybackTime(time: Long?) {
        // The prelude segment goes to tickPostlude and the postlude segment to tickPrelude. A null
        // time counts as 0.
        preludeSegment?.let { tickPostlude(time ?: 0L, it) }
        postludeSegment?.let { tickPrelude(time ?: 0L, it) }
    }

    private fun tickPrelude(position: Long, segment: Chapter) {
        // Inclusive at both ends. For example, start 1000 and end 5000 match positions 1000
        // through 5000.
        val inRange = position in segment.start..segment.end
        if (inRange) {
            // An invisible view disarms the tick without starting a countdown.
            if (!controlsView.isVisible) {
                preludeReady = false
                return
            }

            // isDisposed itself is never null, so the test holds only when timerDisposable is
            // null, that is with no countdown running.
            if (timerDisposable?.isDisposed == null && preludeReady) {
                preludeReady = false

                // The enabled path disables the controls and arms auto-trigger, so it runs once
                // per SetInitialData.
                if (controlsView.isEnabled) {
                    controlsView.isEnabled = false
                    controlsView.postludeTriggered = true

                    // Tick 0 comes 2 s in and shows the controls, tick 5 comes at 7 s, and
                    // completion follows tick 15 at about 17 s. It triggers the postlude only if
                    // no Play cleared the flag.
                    startTimer(15L, 2L) { time, display ->
                        if (display == true) {
                            controlsView.showPostlude(false)
                        } else if (display == false) {
                            if (controlsView.postludeTriggered) {
                                controlsView.triggerPostlude()
                            } else {
                                controlsView.hideButtonsIfUnfocused()
                            }
                        }

                        if (time == 5L && controlsView.postludeTriggered) {
                            controlsView.showTitle()
                        }
                    }
                } else {
                    // With the controls disabled, the postlude is only shown for the countdown,
                    // about 12 s, then hidden if unfocused.
                    startTimer(10L, 2L) { _, visibility ->
                        if (visibility == true) {
                            controlsView.showPostlude(true)
                        } else if (visibility == false) {
                            controlsView.hideButtonsIfUnfocused()
                        }
                    }
                }
            }
        } else {
            // Runs on every tick outside the range, so the hide is requested repeatedly.
            preludeReady = true
            controlsView.hideButtonsIfUnfocused()
        }
    }

    private fun tickPostlude(position: Long, segment: Chapter) {
        val inRange = position in segment.start..segment.end
        if (inRange) {
            if (!controlsView.isVisible) {
                postludeReady = false
                return
            }

            // Same guard as tickPrelude: no running countdown and an armed flag.
            if (timerDisposable?.isDisposed == null && postludeReady) {
                postludeReady = false
                startTimer(10L, 2L) { _, visibility ->
                    if (visibility == true) {
                        controlsView.showPrelude()
                    } else if (visibility == false) {
                        controlsView.hidePreludeAfterFocus()
                    }
                }
            }
        } else {
            postludeReady = true
            controlsView.hidePreludeAfterFocus()
        }
    }

    /**
     * Calls back with (0, true) at the first tick, (n, null) on later ticks and (null, false) on
     * completion.
     */
    private fun startTimer(
        limitSec: Long,
        delaySec: Long,
        callback: (time: Long?, visibility: Boolean?) -> Unit
    ) {
        // Disposing an earlier countdown skips its completion callback.
        cancelTimer()
        // Emits 0 through limitSec, so limitSec + 1 values: the first after delaySec, then one per
        // second. For example, (3, 0) gives ticks at 0, 1, 2 and 3 s.
        timerDisposable = Observable.intervalRange(0L, limitSec + 1L, delaySec, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                callback(null, false)
                // Nulls the field on completion so the tick guards see the presenter as idle
                // again.
                cancelTimer()
            }
            .subscribe {
                when (it) {
                    0L -> callback(it, true)
                    else -> callback(it, null)
                }
            }
    }

    private fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    companion object
}
