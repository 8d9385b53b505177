/*
 * Shows a debug text line in the player screen. setDebugText sets the text and showDebugText makes
 * it visible. hide makes it gone whatever the flag, so visibility changes only through these two
 * calls.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import app.ui.binding.TvPlayerScreenBinding
import app.ui.base.HideableContainer

class UserDebugView(rootView: View) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val binding = TvPlayerScreenBinding.bind(rootView)
    private val id: Int = binding.theaterV3UserDebugTextView.id
    override fun hide(hidden: Boolean) {
        binding.theaterV3UserDebugTextView.visibility = View.GONE
    }

    fun setDebugText(text: String) {
        binding.theaterV3UserDebugTextView.text = text
    }

    open fun showDebugText() {
        binding.theaterV3UserDebugTextView.visibility = View.VISIBLE
    }

}
