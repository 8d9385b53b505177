/*
 * Drives the next-episode card, which has a countdown, a thumbnail and a focusable area that sends
 * screen events to the store. show slides the card in by its own measured width, then focuses that
 * area. hide slides the card out, then clears focus. setLocked swaps the default content for the
 * alternate content, and while locked it stops key presses from dispatching.
 */
package app.overlay

import app.ui.base.HideableContainer
import app.store.Store
import app.playback6.ScreenEvent
import animation.ViewAnimator
import app.imageutil.GlideHelper
import app.util.ImageUrls
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.tv.R

class NextEpisodeViewHolder(container: ViewGroup, private val store: Store<*>) : HideableContainer<Unit>(container) {

    private val episodeGroup = container.findViewById<ViewGroup>(R.id.player_container_next_episode)
    private val imageView = this.episodeGroup.findViewById<ImageView>(R.id.next_episode_image_view)
    private val countdownText = this.episodeGroup.findViewById<TextView>(R.id.next_episode_countdown_text)

    private val focusView = this.episodeGroup.findViewById<View>(R.id.next_episode_focus)
    private val defaultContent = this.episodeGroup.findViewById<View>(R.id.next_episode_default_content)
    private val alternateContent = this.episodeGroup.findViewById<View>(R.id.next_episode_alternate_content)
    private val containerId = this.episodeGroup.id

    private var width: Float

    init {
        focusView?.setOnClickListener { view -> handleClick(view) }
        focusView?.setOnKeyListener { view, keyCode, event -> handleKey(view, keyCode, event) }

        // measure(0, 0) is an unspecified measure, so width is the card's natural content width.
        // It is taken once here, and later layout changes do not update it.
        this.episodeGroup?.measure(0, 0)
        width = this.episodeGroup?.measuredWidth?.toFloat() ?: 0f
    }

    /**
     * Declared after init, but the listeners read it only on later events, so its false default is
     * already set when they fire.
     */
    private var selected = false

    private fun handleClick(view: View) {
        store.dispatch(ScreenEvent.ScreenClosed)
    }

    // Back or D-pad right on key down dispatches an event unless locked.
    private fun handleKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Example: D-pad right on ACTION_DOWN while unlocked dispatches ScreenOpened and returns
        // true; the matching ACTION_UP returns false and goes on to other handlers.
        val keyHandled = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_BACK -> true

            else -> false
        }

        return when {
            selected -> false
            keyHandled.not() -> false
            event.action != KeyEvent.ACTION_DOWN -> false
            else -> {
                store.dispatch(ScreenEvent.ScreenOpened)
                true
            }
        }
    }

    private fun clearFocusFor() {
        focusView.clearFocus()
    }

    private fun requestFocusFor() {
        focusView.requestFocus()
    }

    override fun hide(immediately: Boolean) {
        if (episodeGroup?.isVisible == false) return

        episodeGroup?.let {
            ViewAnimator.slideOut(it, 2, onEnd = { clearFocusFor() })
        }

    }

    fun setRemainingSeconds(remainingTime: Long) {
        // Integer division truncates, so 4999 ms shows "4" and 999 ms shows "0".
        val remainingSecond = remainingTime / 1000
        countdownText?.text = "$remainingSecond"
    }

    fun setLocked(locked: Boolean) {
        selected = locked

        defaultContent?.apply {
            visibility = when {
                locked -> View.GONE
                else -> View.VISIBLE
            }
        }
        alternateContent?.apply {
            visibility = when {
                locked -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    fun loadImage(imageUrl: String?) {
        GlideHelper.with(imageView)
            .load(ImageUrls.replaceSize(imageUrl, "medium"))
            .centerCrop()
            .into(imageView)
    }

    fun show() {
        if (episodeGroup?.isVisible == true) return

        episodeGroup?.let {
            // The card starts one full measured width away, and focus is requested only after the
            // slide ends.
            ViewAnimator.slideIn(it, 2, offset = width, onEnd = { requestFocusFor() })
        }

    }

}
