/*
 * Turns a focused home-screen Fast item into the header text, preview playback parameters and
 * tracking data that the UI observes through three LiveData streams. screenUpdate shows the item's
 * poster and title at once. fetchPrograms then resolves the current program on an IO thread
 * through calculateCurrentProgram. Scheduled types yield a current and next program with a
 * playback position, Live types yield the live program, and any exception falls back to a
 * no-program header. Results go back through the handle* methods, which switch to the main
 * dispatcher. Only one lookup is kept at a time, because each screenUpdate and onCleared disposes
 * the previous subscription.
 */
package com.welsavo.app.brivetec.tv.ui.home.intro

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import app.drama.display.WatchItem
import io.reactivex.rxjava3.schedulers.Schedulers
import introinfo.LivePreviewParameter
import introinfo.PreviewParameter
import introinfo.ProgramPreviewParameter
import introinfo.TopInfo
import introinfo.TrackingData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.home.model.Fast
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.home.model.ProgramType
import resource.ResourceProvider
import schedule.ScheduleFactory

class HomeFastIntroViewModel(private val resourceProvider: ResourceProvider) : BaseViewModel() {

    private val TAG = HomeFastIntroViewModel::class.java.simpleName

    /**
     * Holds the in-flight program lookup so that a newer screenUpdate or onCleared can cancel it
     * before its result reaches the LiveData.
     */
    private var fetchProgramDisposable: Disposable? = null

    /**
     * Starts with an empty TopInfo so observers get a value before any item is selected.
     */
    private val internalTopInfo = MutableLiveData<TopInfo>().apply {
        value = TopInfo()
    }
    private val internalPreviewParameter =
        MutableLiveData<PreviewParameter>().apply { value = ProgramPreviewParameter() }

    private val internalTrackingData = MutableLiveData<TrackingData>()

    val previewParameterLiveData: LiveData<PreviewParameter> get() = internalPreviewParameter
    val topInfoLiveData: LiveData<TopInfo> get() = internalTopInfo

    val trackingLiveData: LiveData<TrackingData> get() = internalTrackingData

    /**
     * Returns either (current, position, next) with a null live part for scheduled types, or a
     * null triple with the schedule's live program for Live types. It throws when the Fast has no
     * current schedule or the built schedule has no current program, and fetchPrograms' error
     * callback turns that into the no-program state.
     */
    @Throws(IllegalAccessException::class)
    private fun calculateCurrentProgram(fast: Fast): Pair<Triple<FastProgram, Long, FastProgram?>?, FastLiveProgram?> {
        val currentSchedule = fast.currentSchedule
            ?: throw IllegalArgumentException("Need schedule to find out the program")

        return if (ProgramType.fromValue(fast.scheduleType) is ProgramType.Live) {
            null to currentSchedule.liveProgram
        } else {
            // The schedule is advanced to the wall-clock time before current, position and next
            // are read, so those values reflect the moment of the call.
            val schedule = ScheduleFactory.createSchedule(
                fast.scheduleType, currentSchedule, fast.nextSchedule
            ).apply {
                update(System.currentTimeMillis())
            }


            val current = schedule.current
            if (current != null) {
                Triple(current, schedule.position, schedule.next) to null
            } else throw IllegalAccessException("Not found current program")
        }
    }

    private fun fetchPrograms(fast: Fast) {
        // There is no observeOn, so both callbacks run on the IO thread; for that reason results
        // pass through the handle* methods instead of setting LiveData values directly.
        fetchProgramDisposable = Single.fromCallable { calculateCurrentProgram(fast) }
            .subscribeOn(Schedulers.io())
            .subscribe({ (programTriple, live) ->
                if (programTriple != null) {
                    val (current, position, nextProgram) = programTriple
                    val subtitle =
                        resourceProvider.getString(
                            R.string.watching_program_description,
                            current.dramaName,
                            current.episodeName
                        )
                    // When there is no next program, the next line is an empty string rather than
                    // a missing value.
                    val next = nextProgram?.run {
                        resourceProvider.getString(
                            R.string.next_program_description,
                            dramaName,
                            episodeName
                        )
                    } ?: ""

                    val isFreeContent = !current.isRestricted()

                    handleTopInfoChange(TopInfo(current.landscapePosterUrl, fast.title, subtitle, next, true))
                    handlePreviewParameterChange(
                        ProgramPreviewParameter(
                            current.dramaId,
                            current.episodeId,
                            current.areaId,
                            position,
                            isFreeContent,
                            current.isRestricted()
                        )
                    )

                    handleTrackingData(
                        TrackingData(
                            fast.numericId.toString(),
                            "${current.dramaName} : ${current.episodeName}",
                            current.episodeId.toString()
                        )
                    )
                } else if (live != null) {
                    val now = System.currentTimeMillis()
                    // A missing startedAt counts as 0, so the live program is treated as already
                    // started. For example, startedAt 1000 with now 900 gives false, which shows
                    // the no-program subtitle and makes shouldPlay false.
                    val isInRange = now >= (fast.currentSchedule?.startedAt ?: 0)
                    val subtitle = if (isInRange) {
                        resourceProvider.getString(
                            R.string.live_program_description,
                            live.liveProgramName
                        )
                    } else {
                        resourceProvider.getString(R.string.no_program_description)
                    }

                    val shouldPlay = isInRange && !live.isLive

                    handleTopInfoChange(TopInfo(live.landscapePosterUrl, fast.title, subtitle, "", isInRange))
                    handlePreviewParameterChange(
                        LivePreviewParameter(
                            live.playbackUrl,
                            shouldPlay,
                            live.isLive
                        )
                    )
                    handleTrackingData(
                        TrackingData(
                            fast.numericId.toString(),
                            live.liveProgramName,
                            ""
                        )
                    )
                }
            }, { throwable ->
                Logger.e(TAG, "No program to be found.", throwable)
                // On any failure the header falls back to the Fast's own poster and title with the
                // no-program text, and the preview resets to default parameters; tracking data
                // keeps its previous value.
                handleTopInfoChange(
                    TopInfo(
                        fast.landscapePosterUrl, fast.title,
                        resourceProvider.getString(R.string.no_program_description)
                    )
                )
                handlePreviewParameterChange(ProgramPreviewParameter())
            })
    }

    private fun handlePreviewParameterChange(c: PreviewParameter) {
        // LiveData.value may only be set on the main thread, and fetch callbacks arrive on an IO
        // thread, so the update is posted to the main dispatcher within viewModelScope.
        viewModelScope.launch(Dispatchers.Main) {
            internalPreviewParameter.value = c
        }
    }

    private fun handleTopInfoChange(c: TopInfo) {
        viewModelScope.launch(Dispatchers.Main) {
            internalTopInfo.value = c
        }
    }

    private fun handleTrackingData(c: TrackingData) {
        viewModelScope.launch(Dispatchers.Main) {
            internalTrackingData.value = c
        }
    }

    fun screenAnchorChange() {
        // Marks the preview as unavailable and leaves the other constructor arguments at their
        // defaults.
        val c = ProgramPreviewParameter(isAvailable = false)
        handlePreviewParameterChange(c)
    }

    fun screenUpdate(data: WatchItem) {
        // Disposing first stops a slow lookup for a previously focused item from overwriting the
        // header of the new one, even when the new item is not a Fast.
        fetchProgramDisposable?.dispose()
        when (data) {
            is Fast -> handleTopInfoChange(TopInfo(data.landscapePosterUrl, data.title))
                .also { fetchPrograms(data) }
            else -> Unit
        }
    }

    override fun onCleared() {
        // Cancels any pending lookup so its callbacks do not run after the ViewModel is cleared.
        fetchProgramDisposable?.dispose()
        super.onCleared()
    }
}
