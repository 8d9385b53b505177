/*
 * Inflates a constraint-layout root into the given container at construction, then swaps at most
 * one child view into its content layout and toggles the root between invisible and visible.
 */
package ui.player.overlay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.HideableContainer
import app.ui.binding.ConstraintRootBinding

class ContentHolder(container: ViewGroup) : HideableContainer<Unit>(container) {
    /**
     * attachToRoot is false, so the init block adds the root to the container itself, once.
     */
    val binding = ConstraintRootBinding.inflate(LayoutInflater.from(container.context), container, false)
    private val rootId: Int = binding.root.id

    init {
        container.addView(binding.root)
    }

    override fun hide(hidden: Boolean) {
        binding.root.visibility = View.INVISIBLE
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
    }

    fun setContent(view: View?) {
        // Clearing first keeps at most one child; passing null just leaves the layout empty.
        binding.contentLayout.removeAllViews()
        // 0x0 size with four constraints to the parent (id 0)
        if (view != null) binding.contentLayout.addView(view, ConstraintLayout.LayoutParams(0, 0).apply {
            topToTop = 0
            bottomToBottom = 0
            startToStart = 0
            endToEnd = 0
        })
    }
}
