/*
 * Shows or hides the playback-speed options dialog from SpeedComponentState events in the store.
 * When isShow is set, each entry in the speed list becomes one option, labelled with its formatted
 * speed.
 */
package app.player.footer

import android.view.View
import app.androidext.formatFloat
import resource.ResourceProvider
import app.store.Store
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import ui.player.overlay.SpeedOptionsHolder

/**
 * Presenter for speed selector control
 *
 */
class SpeedSelectorPresenter(
    rootView: View,
    store: Store<*>,
    private val resourceProvider: ResourceProvider
) {
    private val speedView = SpeedOptionsHolder(rootView, store)

    init {
        store.subscribeTo(SpeedComponentState::class.java) {
            onSpeedEvent(it)
        }
    }

    private fun onSpeedEvent(event: SpeedComponentState) {
        // The title resource is read on every show event.
        if (event.isShow) {
            val title = resourceProvider.getString(R.string.dialog_title_speed)
            val speedItems = buildSpeedItems(event.currentSpeedParams, event.speedList)
            speedView.showSpeedOptions(title, speedItems)
        } else {
            speedView.hide()
        }
    }

    private fun buildSpeedItems(
        currentSpeedParams: SpeedParams,
        speedList: List<SpeedParams>
    ): List<DialogOptionsItem<SpeedParams>> {
        // One item per speed, in list order; an empty list gives an empty dialog.
        return speedList.map {
            val label = resourceProvider.getString(R.string.unit_playback_speed, formatFloat(it.speed))
            // Exact float comparison: entries with equal speed are all marked selected, and if
            // none matches, no option is selected.
            val isSelected = currentSpeedParams.speed == it.speed
            DialogOptionsItem(label, it, isSelected)
        }
    }
}
