/*
 * Shows or hides an info panel listing authorised playback devices, driven by device list states
 * from the store; each device becomes one text line pairing its device name with its drama name.
 */
package app.player.footer

import android.view.View
import app.playback.state.DeviceListState
import app.playback5.PlaybackAuthDevice
import app.store.Store
import com.welsavo.app.brivetec.tv.R
import ui.player.overlay.InfoPanelHolder

class ListBinder(private val rootView: View, private val store: Store<*>) {
	private val presenter = InfoPanelHolder(rootView, store)
	
	init {
		store.subscribeTo(DeviceListState::class.java) { action -> handleState(action) }
	}
	
	private fun handleState(action: DeviceListState) = when (action) {
		is DeviceListState.ShowUi -> {
			// The panel is shown first, and then its title and lines are filled in.
			presenter.show()
			presenter.setTitle(rootView.context.getString(R.string.player_connect_status))
			presenter.setInfoList(formatItems(action.deviceInfoList))
		}
		is DeviceListState.Hide -> {
			presenter.hide(false)
		}
	}
	
	private fun formatItems(list: List<PlaybackAuthDevice>): List<String> = buildList {
		for (item in list) {
			// For example, device Box with drama Show gives the line Box - Show; an empty device
			// list gives no lines.
			add("${item.deviceName} - ${item.dramaName}")
		}
	}
}
