/*
 * Opens a quality options dialog through DialogFactory on the host activity's fragment manager and
 * turns the results into QualityAction dispatches. A picked ResolutionParams becomes
 * SelectQuality, and onOptionsDismissed, passed as the last callback, dispatches
 * SelectAutoQuality. Hiding dismisses the last fragment in the manager's list only if it is an
 * OptionsDialog. The root view's context must be an AppCompatActivity, or the casts throw
 * ClassCastException.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.playback.state.QualityAction
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import com.welsavo.app.brivetec.tv.widget.dialog.OptionsDialog

class OptionsDialogHolder(private val rootView: View, private val store: Store<*>) : HideableContainer<Unit>(
    rootView as ViewGroup
) {
    override fun hide(hidden: Boolean) {
        val fragmentManager = (rootView.context as AppCompatActivity)
                .supportFragmentManager
        fragmentManager.fragments
                .lastOrNull()?.let {
                    // If any other fragment is last, nothing is dismissed, even when an
                    // OptionsDialog sits earlier in the list.
                    if (it is OptionsDialog<*>) {
                        it.dismiss()
                    }
                }
    }

    fun showOptions(category: String, options: List<DialogOptionsItem<ResolutionParams>>) {
        val fragmentManager = (rootView.context as AppCompatActivity)
                .supportFragmentManager
        DialogFactory.showOptions(
            fragmentManager,
            category,
            { options },
            ::onResolutionSelected,
            ::onOptionsDismissed
        )
    }

    private fun onResolutionSelected(entity: ResolutionParams) {
        store.dispatch(QualityAction.SelectQuality(entity))
    }

    private fun onOptionsDismissed() {
        store.dispatch(QualityAction.SelectAutoQuality)
    }
}
