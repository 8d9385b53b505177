/*
 * Shows EpisodeShortcut items as buttons in a Leanback row. onCreateViewHolder inflates an
 * ActionButtonBinding through ButtonViewHolder.create. onBindViewHolder copies the shortcut's text
 * and activated flag onto the button. onUnbindViewHolder clears both, so a recycled holder carries
 * nothing over to its next item.
 */
package com.welsavo.app.brivetec.tv.ui.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ActionButtonBinding
import app.episode.state.EpisodeShortcut
import app.tv.widget.ContainerViewHolder

class ButtonPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return ButtonViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // A holder or item of any other type is skipped without change, so the view keeps whatever
        // it showed before.
        if (viewHolder !is ButtonViewHolder || item !is EpisodeShortcut) return

        viewHolder.setText(item.text)
        viewHolder.setActivated(item.isActivated)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        if (viewHolder !is ButtonViewHolder) return

        viewHolder.setText(null)
        viewHolder.setActivated(false)
    }

    class ButtonViewHolder private constructor(
        private val binding: ActionButtonBinding
    ) : ContainerViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): ButtonViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because the row's container adds the returned view itself.
                val binding = ActionButtonBinding.inflate(inflater, parent, false)
                return ButtonViewHolder(binding)
            }
        }

        fun setText(text: String?) {
            binding.button.text = text
        }

        fun setActivated(activated: Boolean) {
            binding.button.isActivated = activated
        }
    }
}
