package app.overlay

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import animation.ViewAnimator
import app.ui.base.HideableContainer
import com.welsavo.app.brivetec.tv.R

/**
 * Controls a player message panel that fades in and out and shows either a text message or a
 * progress indicator. show and hide animate the container through ViewAnimator. Each returns early
 * when the panel is already visible or already not visible. hide ignores immediately.
 */
class MessageOverlay(container: ViewGroup) : HideableContainer<Unit>(
    container
) {

    private val containerView = container.findViewById<ViewGroup>(R.id.player_container_message)
    private val messageView = containerView.findViewById<TextView>(R.id.player_message)
    private val progressView = containerView.findViewById<View>(R.id.progress_message)
    private val containerId: Int = containerView.id

    fun show() {
        if (containerView?.visibility == View.VISIBLE) {
            return
        }
        containerView?.let { ViewAnimator.fadeIn(it) }
    }

    override fun hide(immediately: Boolean) {
        if (containerView?.visibility != View.VISIBLE) {
            return
        }
        containerView?.let { ViewAnimator.fadeOut(it) }
    }

    fun setProgressVisible(isVisible: Boolean) {
        // Message text and progress indicator exclude each other, so showing one always hides the
        // other.
        messageView?.isVisible = !isVisible
        progressView?.isVisible = isVisible
    }

    fun setMessage(message: String?) {
        messageView?.text = message
    }
}
