/*
 * Drives a playback progress view from four store streams: channel signal changes, progress
 * updates, breakpoint badges and program state. NoSignal shows a loading title. A program Update
 * resets the view and rebuilds the title and subtitle from the current, live and next programs.
 * Progress updates set a clamped position and the duration. Both OnSignal and a program Update
 * write hasContent, so the later of the two decides its value.
 */
package app.ui

import com.welsavo.app.brivetec.tv.R
import android.view.ViewGroup
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.overlay.PlaybackProgressViewHolder
import app.playback6.ChannelEvent
import app.playback6.ProgramState
import app.playback6.ProgressStatus
import app.store.Store
import adevent.AdOverlayEvent as BadgeEvent
import resource.ResourceProvider

class DetailBinder(
    resourceProvider: ResourceProvider,
    container: ViewGroup,
    store: Store<*>
) {
    private val resources = resourceProvider

    private val view = PlaybackProgressViewHolder(container)
    /**
     * Set from OnSignal.isLiveStream, or from whether a live program exists.
     */
    private var hasContent = false

    init {
        store.subscribeTo(ChannelEvent::class.java, ::handleLoadingEvent)
        store.subscribeTo(ProgressStatus::class.java, ::handleStatusEvent)
        store.subscribeTo(BadgeEvent::class.java, ::handleNoticeEvent)
        store.subscribeTo(ProgramState::class.java, ::handleContentEvent)
    }

    private fun handleLoadingEvent(event: ChannelEvent) {
        if (event is ChannelEvent.NoSignal) {
            val text = resources.getString(R.string.player_loading)
            view.setLoading(true)
            view.setTitle(text)
        } else if (event is ChannelEvent.OnSignal) {
            // For a live stream the view switches to seeking mode; otherwise only the flag
            // changes.
            hasContent = event.isLiveStream
            if (hasContent) {
                view.setSeeking(true)
            }
        }
    }

    private fun handleStatusEvent(event: ProgressStatus) {
        if (event is ProgressStatus.ProgressUpdate) {
            updateProgress(event.positionInMillis, event.bufferedInMillis, event.durationInMillis)
        }
    }

    private fun handleNoticeEvent(event: BadgeEvent) {
        if (event is BadgeEvent.Breakpoints) {
            // Passes the breakpoint and usedBreakpoint values straight to the view.
            view.setBreakpoints(event.breakpoint, event.usedBreakpoint)
        }
    }

    private fun handleContentEvent(event: ProgramState) {
        if (event is ProgramState.State) {
            if (event.isShow) view.show() else view.hide()
        } else if (event is ProgramState.Update) {
            hasContent = event.currentLiveProgram != null
            // The reset clears the previous program's view state before the new labels are set.
            view.reset()
            updateLabels(event.currentProgram, event.currentLiveProgram, event.nextProgram)
        }
    }

    /**
     * Pins value into 0..max. With max 60000, -5 becomes 0, 70000 becomes 60000 and 30000 stays
     * 30000. A negative value is checked first, so it always becomes 0.
     */
    private fun clamp(value: Long, max: Long): Long {
        return when {
            value < 0L -> 0L
            value >= max -> max
            else -> value
        }
    }

    private fun updateProgress(positionMillis: Long, bufferedMillis: Long, durationMillis: Long) {
        // The position is clamped to 0..duration before it is shown, so the progress cannot run
        // past the end.
        view.setProgress(clamp(positionMillis, durationMillis))
        view.setDuration(durationMillis)
    }

    private fun updateLabels(
        currentProgram: FastProgram?,
        currentLiveProgram: FastLiveProgram?,
        nextProgram: FastProgram?
    ) {
        // The title is null when there is no current program; the format takes the drama name,
        // then the episode name.
        val mainText = currentProgram?.let {
            resources.getString(
                R.string.player_normal_episode_title,
                it.dramaName,
                it.episodeName
            )
        }
        // The subtitle prefers the next episode. Without one it falls back to the live program
        // name, and with neither it is null.
        val subText = nextProgram?.let {
            resources.getString(
                R.string.player_normal_next_episode_title,
                it.dramaName,
                it.episodeName
            )
        } ?: currentLiveProgram?.let {
            resources.getString(R.string.player_normal_live_program_title, it.liveProgramName)
        }

        view.setTitle(mainText)
        view.setSubtitle(subText)
    }
}
