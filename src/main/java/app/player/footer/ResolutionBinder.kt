/*
 * Shows or hides an options dialog for picking a video resolution, based on resolution component
 * states from the store. When isShow is set, it builds a list with an Auto entry first and then
 * one entry per resolution, and it marks the entry whose width matches the current one.
 */
package app.player.footer

import android.view.View
import app.player.resolution.ResolutionUtils
import app.player.footer.ResolutionComponentState as AdRequestItem
import resource.ResourceProvider
import app.store.Store
import app.ui.option.DialogOptionsItem
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import ui.player.overlay.OptionsDialogHolder

class ResolutionBinder(
	rootView: View,
	store: Store<*>,
	private val resourceProvider: ResourceProvider
) {
	
	private val presenter = OptionsDialogHolder(rootView, store)
	
	init {
		store.subscribeTo(AdRequestItem::class.java) { action -> handleState(action) }
	}
	
	private fun handleState(action: AdRequestItem) {
		if (action.isShow) {
			val title = resourceProvider.getString(R.string.player_select_resolution)
			val optionItems = buildResolutionItems(
				action.currentResolution,
				action.resolutionList
			)
			presenter.showOptions(title, optionItems)
		} else {
			presenter.hide(false)
		}
	}
	
	private fun buildResolutionItems(
		currentParams: ResolutionParams?,
		resolutions: List<ResolutionParams>
	): List<DialogOptionsItem<ResolutionParams>> {
		
		val resItems = resolutions.map { res ->
			val resLabel = ResolutionUtils.getLabel(res.width, res.height)
			// Selection compares width only, so a null current resolution selects none of these
			// entries.
			DialogOptionsItem(
				resourceProvider.getString(R.string.player_resolution_resolutions, resLabel),
				res,
				currentParams?.width == res.width
			)
		}.toMutableList()
		
		// Auto option goes first and is selected when none of the resolutions is
		val isNoSelected = resItems.firstOrNull { it.selected } == null
		// Index 0 puts Auto before the listed resolutions; with an empty list, Auto is the only
		// item and is selected.
		resItems.add(
			0,
			DialogOptionsItem(
				resourceProvider.getString(R.string.player_resolution_auto),
				ResolutionParams.Auto,
				isNoSelected
			)
		)
		
		return resItems
	}
}
