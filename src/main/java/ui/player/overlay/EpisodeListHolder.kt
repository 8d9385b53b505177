/*
 * Drives the player's episode overlay, a horizontal grid of episodes that an ArrayObjectAdapter
 * renders through EpisodeListPresenter. updateData supplies the episodes, the current selection id
 * and the presenter's packages and thumbnails. show slides the grid section in and then focuses
 * the selected episode; hide fades and slides it out before collapsing it. Key presses and item
 * clicks become EpisodeListAction dispatches on the shared store.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import app.database.model.ContentRecord
import app.extensions.tryScrollToPosition
import app.model2.Package
import app.partner.feature.MemberManager
import app.playback.state.EpisodeListAction
import app.store.Store
import app.tv.widget.ClickablePresenter
import animation.ViewAnimator
import app.ui.base.HideableContainer
import app.ui.binding.ChannelGridBinding
import app.ui.binding.SectionHeaderBinding
import app.ui.binding.TvPlayerScreenBinding
import com.welsavo.app.brivetec.tv.ui.info.EpisodeListPresenter
import drama.model.DramaInfo
import drama.model.Episode

class EpisodeListHolder(
    private val rootView: View,
    private val store: Store<*>,
    private val memberManager: MemberManager
) : HideableContainer<Unit>(rootView as ViewGroup) {

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
    }

    private val binding: TvPlayerScreenBinding = TvPlayerScreenBinding.bind(rootView)
    private val containerBinding: SectionHeaderBinding = SectionHeaderBinding.bind(binding.seekBarBinding.root)
    private val controlsBinding: ChannelGridBinding = ChannelGridBinding.bind(containerBinding.root)
    private val rootId: Int = containerBinding.gridSection.root.id
    private val episodeItems: EpisodeListPresenter = EpisodeListPresenter(memberManager)
    private val itemAdapter: ArrayObjectAdapter = ArrayObjectAdapter(episodeItems)
    /**
     * Id of the episode treated as current: focusSelectedEpisode lands on it and onEpisodeSelected
     * ignores clicks on it. It stays null until updateData receives a channelId.
     */
    private var selectedEpisodeId: Int? = null
    /**
     * Last non-null DramaInfo given to updateData, kept so focusSelectedEpisode can map the
     * selected id back to a grid position.
     */
    private var episodeList: DramaInfo? = null
    /**
     * Starts false, so the key interceptor passes every key through until setInteractive(true) is
     * called.
     */
    private var interactive: Boolean = false

    init {
        setupList()
    }

    override fun hide(useAnimation: Boolean) {
        // The animated path hides the arrow and footer at once, fades the grid and header, and
        // slides the section down 463.2 px over 300 ms. hideOverlay runs only when that slide
        // ends, reaching the same final state as the immediate branch.
        if (useAnimation) {
            controlsBinding.arrowIcon?.setVisibility(HIDDEN_VISIBILITY)
            controlsBinding.footerText?.setVisibility(HIDDEN_VISIBILITY)
            ViewAnimator.fadeOut(controlsBinding.gridView)
            ViewAnimator.fadeOut(controlsBinding.headerText)
            containerBinding.gridSection.root.apply {
                animate()
                    .translationY(463.2f)
                    .setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            hideOverlay()
                        }
                    })
                    .start()
            }
        } else {
            hideOverlay()
        }
    }

    fun focusSelectedEpisode() {
        val episodeId = selectedEpisodeId
        val list = episodeList
        // Finds the selected episode's index by a linear scan. With no list, no selection or no
        // matching id, the grid keeps its current position, but focus is still requested below.
        if (list != null && episodeId != null) {
            for ((index, episode) in list.episodes.withIndex()) {
                if (episode.episodeId == episodeId) {
                    controlsBinding.gridView.setSelectedPosition(index)
                    break
                }
            }
        }
        controlsBinding.gridView.requestFocus()
    }

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    fun updateData(dramaInfo: DramaInfo?, channelId: Int?, recentPackages: List<Package>?, thumbnails: Map<Int, ContentRecord>?) {
        // Each argument is applied only when non-null, so a caller can update one piece and leave
        // the others as they were.
        dramaInfo?.let {
            episodeList = it
            itemAdapter.setItems(it.episodes, null)
        }
        channelId?.let {
            selectedEpisodeId = it
        }
        // An empty list or map counts as null, so passing emptyList() keeps the previous packages
        // rather than clearing them. Existing rows are rebound through a change notification that
        // covers every item.
        recentPackages?.ifEmpty { null }?.let { packages ->
            episodeItems.items = packages
            itemAdapter.notifyArrayItemRangeChanged(0, itemAdapter.size())
        }
        thumbnails?.ifEmpty { null }?.let {
            episodeItems.thumbnails = it
            itemAdapter.notifyArrayItemRangeChanged(0, itemAdapter.size())
        }
    }

    fun show() {
        controlsBinding.arrowIcon.setVisibility(View.VISIBLE)
        controlsBinding.footerText.setVisibility(View.VISIBLE)
        ViewAnimator.fadeIn(controlsBinding.headerText)
        ViewAnimator.fadeIn(controlsBinding.gridView)
        // The section starts 363.2 px below its resting place, becomes visible and slides to 0
        // over 300 ms. Focusing waits for the slide to end, so the selection is set once the grid
        // is in place.
        containerBinding.gridSection.root.apply {
            translationY = 363.2f
            visibility = View.VISIBLE
            animate()
                .translationY(0f)
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        focusSelectedEpisode()
                    }
                })
                .start()
        }
    }

    /**
     * Leaves the grid and header at alpha 0, so a later fadeIn in show starts from transparent.
     */
    private fun hideOverlay() {
        controlsBinding.arrowIcon.setVisibility(HIDDEN_VISIBILITY)
        controlsBinding.footerText.setVisibility(HIDDEN_VISIBILITY)
        controlsBinding.gridView.alpha = 0f
        controlsBinding.headerText.alpha = 0f
        containerBinding.gridSection.root.translationY = 463.2f
        containerBinding.gridSection.root.visibility = HIDDEN_VISIBILITY
    }

    private fun setupList() {
        controlsBinding.gridView.apply {
            adapter = ClickablePresenter<Episode>(itemAdapter).apply {
                // Adds the browse focus highlight with dimming off and sends each click, with its
                // adapter position, to onEpisodeSelected.
                FocusHighlightHelper.setupBrowseItemFocusHighlight(this, 1, false)
                setClickListener { position, episode -> onEpisodeSelected(store, position, episode) }
            }
            setKeyInterceptor(this)
        }
        itemAdapter.notifyArrayItemRangeChanged(0, itemAdapter.size())
    }

    private fun setKeyInterceptor(view: HorizontalGridView?) {
        // Returning true consumes the key before the grid handles it, and false lets normal grid
        // navigation run. Only key-down events for back, escape, dpad up and dpad down are
        // consumed, and nothing at all is consumed while not interactive.
        view?.setOnKeyInterceptListener {
            val isKeyDown = it.action == KeyEvent.ACTION_DOWN
            return@setOnKeyInterceptListener when {
                !interactive -> {
                    false
                }
                isKeyDown.not() -> {
                    false
                }
                it.keyCode == KeyEvent.KEYCODE_BACK ||
                        it.keyCode == KeyEvent.KEYCODE_ESCAPE -> {
                    // Back and escape pass true to the abort action, while dpad up uses the
                    // default argument, so the store receives the two exits as distinguishable
                    // actions.
                    store.dispatch(EpisodeListAction.AbortEpisodeList(true))
                    true
                }
                it.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                    store.dispatch(EpisodeListAction.AbortEpisodeList())
                    true
                }
                // Swallowed so focus cannot move below the list
                it.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                    true
                }
                else -> false
            }
        }
    }

    private fun onEpisodeSelected(store: Store<*>, position: Int, episode: Episode) {
        val episodeId = episode.episodeId
        val selectedId = selectedEpisodeId
        // Clicking the episode that is already selected does nothing. Any other episode, or any
        // episode when nothing is selected, dispatches SelectEpisode.
        if (selectedId == null || episodeId != selectedId) {
            // Both times come from the thumbnail record keyed by episode id, so an episode with no
            // record sends 0 for each.
            val startTime = episodeItems.thumbnails[episode.episodeId]?.playedAt ?: 0L
            val endTime = episodeItems.thumbnails[episode.episodeId]?.expiresAt ?: 0L
            store.dispatch(
                EpisodeListAction.SelectEpisode(
                    index = position,
                    watchRecordTimeInMillis = startTime,
                    durationInMillis = endTime,
                    episodeId = episode.episodeId
                )
            )
        }
    }
}
