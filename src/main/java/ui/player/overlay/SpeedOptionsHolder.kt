/*
 * Opens a speed options dialog through DialogFactory and forwards the chosen SpeedParams, or a
 * cancellation, to the store as SpeedAction values. hide dismisses that dialog.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.playback.state.SpeedAction
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import com.welsavo.app.brivetec.tv.widget.dialog.OptionsDialog

class SpeedOptionsHolder constructor(
        private val rootView: View,
        private val store: Store<*>
) : HideableContainer<Unit>(rootView as ViewGroup) {

    fun showSpeedOptions(category: String, options: List<DialogOptionsItem<SpeedParams>>) {
        // The root view's context must be an AppCompatActivity; otherwise the cast throws
        // ClassCastException.
        DialogFactory.showOptions(
                (rootView.context as AppCompatActivity).supportFragmentManager,
                category,
                { options },
                { onSpeedSelected(it) },
                { onCancel() })
    }

    override fun hide(animate: Boolean) {
        // Only the most recently added fragment is checked, so if another fragment sits above the
        // dialog, nothing is dismissed.
        val fragment = (rootView.context as AppCompatActivity).supportFragmentManager.fragments.lastOrNull()
        if (fragment is OptionsDialog<*>) {
            fragment.dismiss()
        }
    }

    private fun onCancel() = store.dispatch(SpeedAction.DismissSpeedMenu)

    private fun onSpeedSelected(option: SpeedParams) = store.dispatch(SpeedAction.SelectSpeed(option))
}
