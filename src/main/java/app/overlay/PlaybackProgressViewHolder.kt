/*
 * Shows the player's progress panel: title, subtitle, a seek bar with breakpoints, a loading bar,
 * and current and total time. While seeking is on, progress and duration updates are ignored, so
 * the bar keeps the one-of-one state set when seeking began. setLoading and setSeeking both write
 * the time group's visibility, so whichever runs later decides it. reset returns every part to
 * idle.
 */
package app.overlay

import app.ui.base.HideableContainer
import app.androidext.formatDuration
import animation.ViewAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.widget.PlayerSeekBar

class PlaybackProgressViewHolder(container: ViewGroup) : HideableContainer<Unit>(container) {
    private val root = container.findViewById<View>(R.id.player_container_progress)
    private val titleText = this.root.findViewById<TextView>(R.id.player_container_progress_title)
    private val subtitleText = this.root.findViewById<TextView>(R.id.player_container_progress_subtitle)
    private val currentTimeText = this.root.findViewById<TextView>(R.id.player_container_progress_text_view_current_time)
    private val durationText = this.root.findViewById<TextView>(R.id.player_container_progress_duration_time)
    private val seekBar = this.root.findViewById<PlayerSeekBar>(R.id.player_container_progress_seekbar)
    private val loadingBar = this.root.findViewById<ContentLoadingProgressBar>(R.id.player_container_progress_loading_bar)
    private val bufferingView = this.root.findViewById<View>(R.id.player_container_progress_buffering)
    private val timeGroup = this.root.findViewById<View>(R.id.player_container_progress_group_time)
    private val translationOffset = container.resources.getDimension(R.dimen.player_container_translation)
    private val containerId = container.id

    private var seeking = false

    private val zeroTime = formatDuration(0)
    /**
     * setDuration skips a value equal to this one, so an unchanged duration does not rewrite the
     * bars or the label.
     */
    private var lastDuration = 0L
    override fun hide(immediately: Boolean) {
        if (root?.isVisible == false) return

        root?.let {
            ViewAnimator.slideOut(it, 4)
        }

    }

    fun reset() {
        // Seeking is cleared first; otherwise the setProgress and setDuration calls below would be
        // ignored.
        setSeeking(seeking = false)
        setLoading(loading = false)
        setBreakpoints(emptySet(), emptySet())
        setProgress(progress = 0L)
        // A max of 1 with progress 0 leaves the bar empty. The label is then overwritten with
        // zeroTime rather than the formatted 1.
        setDuration(duration = 1L)

        durationText?.text = zeroTime
        currentTimeText?.text = zeroTime
    }

    fun setBreakpoints(
        breakpoint: Set<Long>,
        usedBreakpoint: Set<Long>
    ) {
        seekBar?.setBreakpoints(breakpoint, usedBreakpoint)
    }

    fun setTitle(title: String?) {
        titleText?.text = title
    }

    fun setDuration(duration: Long) {
        if (seeking) return
        if (duration == lastDuration) return

        lastDuration = duration

        seekBar?.max = duration.toInt()
        loadingBar?.max = duration.toInt()
        durationText?.text = formatDuration(duration)
    }

    fun setSeeking(seeking: Boolean) {
        timeGroup.visibility = when {
            seeking -> View.GONE
            else -> View.VISIBLE
        }

        when {
            seeking -> {
                // These calls run before this.seeking is updated, so they still apply and leave
                // the bar full at 1 of 1. lastDuration also becomes 1, so the next real duration
                // after seeking ends is applied.
                setProgress(1)
                setDuration(1)
            }
        }

        this.seeking = seeking
    }

    fun setSubtitle(subtitle: String?) {
        subtitleText?.text = subtitle
    }

    fun setLoading(loading: Boolean) {
        // The buffering indicator and the time group are shown one at a time, never both.
        bufferingView?.visibility = when {
            loading -> View.VISIBLE
            else -> View.GONE
        }

        timeGroup.visibility = when {
            loading -> View.GONE
            else -> View.VISIBLE
        }
    }

    fun setProgress(progress: Long) {
        if (seeking) return
        seekBar?.progress = progress.toInt()
        currentTimeText?.text = formatDuration(progress)
    }

    fun show() {
        if (root?.isVisible == true) return

        root?.let {
            ViewAnimator.slideIn(it, 4, offset = translationOffset)
        }

    }

}
