/*
 * Keeps tab fragments registered by tag in one container and shows one at a time, hiding the rest
 * within a single transaction. addFragments must run first. For each tag it either reuses a
 * fragment the manager already holds, taking a visible one as current, or adds the given one
 * hidden. switchTo then swaps visibility and calls the tab callbacks. pauseAll and resumeAll reach
 * every registered tab, whether it is shown or not.
 */
package com.welsavo.app.brivetec.tv.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.tv.presenter.PresenterCallbacks
import com.welsavo.app.brivetec.tv.R

/**
 * Reusable fragment switcher that handles show/hide tab logic.
 *
 * Fragments must implement [PresenterCallbacks].
 * All fragments stay added to the container and are switched with `show()`/`hide()`.
 */
class FragmentSwitcher(
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val animations: Animation? = DEFAULT_ANIMATION
) {
    data class Animation(
        val enter: Int,
        val exit: Int
    )

    /**
     * mutableMapOf keeps insertion order, so the first key is the first tab registered, which
     * switchToDefault relies on.
     */
    private val fragmentsByTag = mutableMapOf<String, PresenterCallbacks>()
    private var currentEntry: Pair<String, PresenterCallbacks>? = null

    fun addFragments(vararg fragments: Pair<String, PresenterCallbacks>) {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { (tag, frag) ->
            // Reuse a fragment the manager already holds under this tag
            val restored = fragmentManager.findFragmentByTag(tag) as? PresenterCallbacks
            if (restored != null) {
                fragmentsByTag[tag] = restored
                if (restored is Fragment && !restored.isHidden) {
                    currentEntry = tag to restored
                }
            } else if (frag is Fragment && !frag.isAdded) {
                fragmentsByTag[tag] = frag
                transaction.add(containerId, frag, tag)
                // New tabs start hidden, so nothing is current until switchTo runs, unless a
                // visible fragment was restored.
                transaction.hide(frag)
            }
        }
        transaction.commit()
    }

    fun activateCurrent() {
        currentEntry?.second?.onResume2()
    }

    fun pauseAll() {
        fragmentsByTag.values.forEach { it.onTabStop() }
    }

    fun resumeAll() {
        fragmentsByTag.values.forEach { it.onTabStart() }
    }

    fun switchTo(tag: String) {
        val current = currentEntry?.second
        val next = fragmentsByTag[tag] ?: return
        // Switching to the tab already shown returns before any transaction or callback.
        if (next == current) return

        val transaction = fragmentManager.beginTransaction()
        animations?.let { transaction.setCustomAnimations(it.enter, it.exit) }
        transaction.show(next as Fragment)
        if (current != null) transaction.hide(current as Fragment)
        // These callbacks fire right away, before commit, so the visibility change has not been
        // applied yet when they run.
        next.onTabShown()
        current?.onPause2()

        transaction.commit()
        currentEntry = tag to next
    }

    /**
     * Switches back to the tab added first, the default one. Does nothing before any tab is added.
     */
    fun switchToDefault() {
        fragmentsByTag.keys.firstOrNull()?.let { switchTo(it) }
    }

    fun sendData(tag: String, data: Any) {
        fragmentsByTag[tag]?.bind(data)
    }

    companion object {
        private val DEFAULT_ANIMATION = Animation(
            enter = R.anim.layer_fade_in,
            exit = R.anim.layer_fade_out
        )
    }
}
