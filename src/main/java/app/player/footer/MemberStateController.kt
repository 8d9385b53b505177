/*
 * Controls an EpisodeListHolder from EpisodeListUpdate actions on a store typed to
 * PlayerOfficialState. Show and hide toggle both visibility and interactivity. SetListData
 * converts the action's drama and watch-record data with DramaMapper before handing it to the
 * holder.
 */
package app.player.footer

import android.view.View
import app.partner.feature.MemberManager
import app.playback.state.EpisodeListUpdate
import app.store.Store
import app.tv.player.DramaMapper
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import ui.player.overlay.EpisodeListHolder

class MemberStateController(
    private val rootView: View,
    private val store: Store<PlayerOfficialState>,
    private val memberManager: MemberManager,
) {
    private val presenter: EpisodeListHolder =
        EpisodeListHolder(rootView, store, memberManager).also { viewService ->
            store.subscribeTo(EpisodeListUpdate::class.java) { action ->
                when (action) {
                    is EpisodeListUpdate.ShowEpisodeList -> {
                        viewService.show()
                        // Interaction is enabled only after the list is shown, and on hide it is
                        // disabled before hiding starts, so the list takes no input while hidden
                        // or on its way out.
                        viewService.setInteractive(true)
                    }
                    is EpisodeListUpdate.HideEpisodeList -> {
                        viewService.setInteractive(false)
                        viewService.hide(action.withAnimation)
                    }
                    is EpisodeListUpdate.SetListData -> {
                        // The episode id is passed as channelId, and the watch records are indexed
                        // by id into the thumbnails argument.
                        viewService.updateData(
                            dramaInfo = DramaMapper.toDramaDetail(action.dramaInfo),
                            channelId = action.episodeId,
                            recentPackages = action.userPackages,
                            thumbnails = DramaMapper.indexById(action.watchRecords),
                        )
                    }
                }
            }
        }
}
