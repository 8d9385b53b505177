/*
 * Slides the player header title and live-streaming icon vertically by 135 pixels over 300 ms.
 * hide(true) animates both upward, while hide(false) only snaps them to the raised offset without
 * animating. showHeader is therefore needed to bring them back to 0. setLiveStreamingMode shows
 * the icon only for the Shown state and always makes the title visible.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import app.store.Store
import app.tv.player.OverlayState as ResourceProvider
import app.ui.base.HideableContainer
import app.ui.binding.SectionHeaderBinding

class LiveStreamingHeaderView(rootView: View, store: Store<*>) :
    HideableContainer<Unit>(rootView as ViewGroup) {
    private val store: Store<*> = store
    private val binding: SectionHeaderBinding = SectionHeaderBinding.bind(rootView)
    private val id: Int = binding.playerControllerTitle.id
    /**
     * translationY is in pixels, so the 135 distance does not scale with screen density.
     */
    private fun slideOutView(view: View?) {
        view?.let {
            it.animate().translationY(-135f).setDuration(300).start()
        }
    }

    private fun slideInView(view: View?) {
        view?.let {
            // Starting from -135 makes the slide run even when the view is already at 0.
            it.translationY = -135f
            it.animate().translationY(0f).setDuration(300).start()
        }
    }

    override fun hide(hidden: Boolean) {
        if (hidden) {
            slideOutView(binding.playerControllerTitle)
            slideOutView(binding.playerControllerLiveStreamingHeaderIcon)
        } else {
            binding.playerControllerTitle.translationY = -135f
            binding.playerControllerLiveStreamingHeaderIcon.translationY = -135f
        }
    }


    fun setLiveStreamingMode(mode: ResourceProvider) {
        if (mode is ResourceProvider.Shown) {
            binding.playerControllerLiveStreamingHeaderIcon.visibility = View.VISIBLE
        } else {
            binding.playerControllerLiveStreamingHeaderIcon.visibility = View.GONE
        }
        binding.playerControllerTitle.visibility = View.VISIBLE
    }

    fun setTitle(text: String) {
        binding.playerControllerTitle.text = text
    }

    open fun showHeader() {
        slideInView(binding.playerControllerTitle)
        slideInView(binding.playerControllerLiveStreamingHeaderIcon)
    }

    companion object {
        // 定義設計尺寸 (單位：dp)
        const val spacingDp = 8
    }

}
