/*
 * Drives a TV player's footer overlay, which holds a Compose time bar, prelude and next-episode
 * pill buttons, two rows of option buttons and a horizontal grid of seek thumbnails, all reached
 * through two view bindings. Callers push playback data in through setters for duration, position,
 * segments, breakpoints, labels and flags. These setters either write Compose state that the
 * hosted composables read, or store plain fields that click and key handlers read later. Clicks
 * and keys that affect playback leave this class only as actions dispatched to the store, and they
 * are gated on controlsVisible, which becomes true only in showControls. setMode switches between
 * the Hidden and Shown layouts, and while Shown, duration, position and seek updates are ignored.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import app.database.model.ContentRecord
import app.playback.model.Chapter
import ui.player.overlay.FooterActions as PlayerAction
import app.player.ui.AdMark
import app.player.ui.TimeBarContent as TimeBar
import app.player.ui.timeBarSpec as timeBarStyle
import app.store.Store
import app.tv.player.OverlayState
import app.tv.player.PlayerThumbnail
import app.tv.player.SeekThumbnailPresenter
import app.tv.widget.ClickablePresenter
import animation.ViewAnimator
import app.ui.base.HideableContainer
import app.ui.binding.ContentPanelBinding
import app.ui.binding.SectionHeaderBinding
import app.watch.EpisodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tv.widget.button.OptionIconButtonContent as OptionButton
import tv.widget.button.ActionButtonContent as PillButton
import tv.widget.button.actionButtonSpec as pillButtonColors

/**
 * rootView must be a ViewGroup, or the cast in the superclass call throws ClassCastException. The
 * store receives every playback action this footer produces.
 */
class FooterContainerImpl(
    rootView: View,
    private val store: Store<*>
) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val binding = SectionHeaderBinding.bind(rootView)
    /**
     * innerBinding is bound on binding.root rather than on rootView, so both bindings resolve
     * their views under that root.
     */
    private val innerBinding = ContentPanelBinding.bind(binding.root)

    /**
     * Millisecond values are narrowed to Int with toInt before they are stored here. TimeBar reads
     * these three states through lambdas.
     */
    private val durationState = mutableIntStateOf(0)
    private val positionState = mutableIntStateOf(0)
    private val seekState = mutableIntStateOf(0)
    private val breakpoints = mutableStateOf(emptyList<AdMark>())
    /**
     * Despite its name, this follows the focus of the footerCompose time bar (see
     * setupFocusListeners), not the prelude button.
     */
    private val preludeFocusedState = mutableStateOf(false)
    /**
     * Cleared in Shown mode and set again in Hidden mode. It is passed straight to TimeBar.
     */
    private val footerVisible = mutableStateOf(true)
    private val nextFocusedState = mutableStateOf(false)
    private val nextEpisodeFocusedState = mutableStateOf(false)
    private val nextEpisodeLabel = mutableStateOf<String?>(null)
    private val speedFocusedState = mutableStateOf(false)
    private val qualityFocusedState = mutableStateOf(false)
    private val subtitleFocusedState = mutableStateOf(false)
    private val speedLabel = mutableStateOf<String?>(null)
    private val qualityLabel = mutableStateOf<String?>(null)
    private val replayFocusedState = mutableStateOf(false)
    private val playNextFocusedState = mutableStateOf(false)

    /**
     * The end margin placed after each visible option button except the last visible one in its
     * row.
     */
    private val gapPx = rootView.resources.getDimensionPixelSize(2131166325)
    private val rootId = innerBinding.root.id
    private var thumbnailsShown = false
    private var overlayVisible = false
    private var controlsVisible = false
    private var inputLocked = false
    private var locked = false
    private var playNextBlocked = false
    /**
     * The raw, unclamped position from the last setCurrentPosition call. It is used for thumbnail
     * lookup and to restore the time bar when thumbnails close.
     */
    private var currentPosition = 0L
    /**
     * The range that requestSeek tests to fill isInSegment.
     */
    private var segment: Chapter? = null
    /**
     * The position that a prelude click skips to. While it is null, a prelude click does nothing.
     */
    private var seekTarget: Long? = null
    private var breakpointEnd: Long? = null
    /**
     * The key into segmentsByIndex; the next record is looked up at index + 1. While it is null,
     * play-next and next-episode dispatches are skipped, unless play next is blocked.
     */
    private var selectedIndex: Int? = null
    private var currentSegment: Chapter? = null
    private var lastBreakpoint: Long? = null
    private var mode: OverlayState = OverlayState.Hidden
    /**
     * The same list object is handed to the adapter by setItems, so every change to it is followed
     * by setItems and a range notification.
     */
    private var thumbnails: MutableList<PlayerThumbnail> = ArrayList()
    private val thumbnailSource = SeekThumbnailPresenter()
    private val adapter = ArrayObjectAdapter(thumbnailSource)
    private var segmentsByIndex: Map<Int, ContentRecord> = LinkedHashMap()

    init {
        // Duration, position, seek and breakpoints are passed as lambdas, so TimeBar reads them
        // when it invokes them. The two Boolean states are read here, so a change to either one
        // recomposes this content.
        innerBinding.footerCompose.setContent {
            TimeBar(
                timeBarStyle(),
                preludeFocusedState.value,
                footerVisible.value,
                { durationState.intValue },
                { positionState.intValue },
                { seekState.intValue },
                { breakpoints.value }
            )
        }

        // The pill shows a fixed string resource. The focus listener copies view focus into
        // Compose state so the pill can draw its focused look.
        innerBinding.playerPrelude.apply {
            setContent {
                PillButton(pillButtonColors(), stringResource(2131952293), nextFocusedState.value)
            }
            setOnFocusChangeListener { _, hasFocus ->
                nextFocusedState.value = hasFocus
            }
        }

        // Falls back to the string resource until setNextEpisodeLabel supplies text.
        innerBinding.playerNextEpisode.apply {
            setContent {
                val colors = pillButtonColors()
                PillButton(
                    colors,
                    nextEpisodeLabel.value ?: stringResource(2131952294),
                    nextEpisodeFocusedState.value
                )
            }
            setOnFocusChangeListener { _, hasFocus ->
                nextEpisodeFocusedState.value = hasFocus
            }
        }

        // Each option button reads its label through a function reference. For subtitle, replay
        // and play next, that function returns null, so the string resource is always shown.
        with(innerBinding.playerSubtitleSettings) {
            setOptionContent(
                iconRes = 2131231366,
                iconFocusedRes = 2131231367,
                labelRes = 2131952301,
                label = ::getSubtitleLabel,
                focusState = subtitleFocusedState
            )
        }

        with(innerBinding.playerSpeed) {
            setOptionContent(
                iconRes = 2131231362,
                iconFocusedRes = 2131231363,
                labelRes = 2131952297,
                label = ::getSpeedLabel,
                focusState = speedFocusedState
            )
        }

        with(innerBinding.playerQuality) {
            setOptionContent(
                iconRes = 2131231350,
                iconFocusedRes = 2131231351,
                labelRes = 2131952286,
                label = ::getQualityLabel,
                focusState = qualityFocusedState
            )
        }

        with(innerBinding.playerReplay) {
            setOptionContent(
                iconRes = 2131231357,
                iconFocusedRes = 2131231358,
                labelRes = 2131952289,
                label = ::getReplayLabel,
                focusState = replayFocusedState
            )
        }

        with(innerBinding.playerPlayNext) {
            setOptionContent(
                iconRes = 2131231327,
                iconFocusedRes = 2131231328,
                labelRes = 2131952280,
                label = ::getPlayNextLabel,
                focusState = playNextFocusedState
            )
        }

        // Every click handler here does nothing while controlsVisible is false, so clicks during
        // the slide-in or after hide are dropped.
        innerBinding.playerReplay.setOnClickListener {
            if (controlsVisible) {
                store.dispatch(PlayerAction.PlayFromStart)
            }
        }
        innerBinding.playerPlayNext.setOnClickListener {
            if (controlsVisible) {
                dispatchPlayNext()
            }
        }

        // Key handling, initial margins, the thumbnail adapter and focus listeners are wired up
        // once, here, at construction.
        setupOptionKeys()
        updateOptionMargins()
        setupThumbnailList()
        setupFocusListeners()
        setupKeyListener()

        innerBinding.playerSpeed.setOnClickListener {
            if (controlsVisible) {
                store.dispatch(PlayerAction.ShowSpeedMenu)
            }
        }
        innerBinding.playerQuality.setOnClickListener {
            if (controlsVisible) {
                store.dispatch(PlayerAction.ShowQualityMenu)
            }
        }
        innerBinding.playerSubtitleSettings.setOnClickListener {
            if (controlsVisible) {
                store.dispatch(PlayerAction.ShowSubtitleMenu)
            }
        }
        // Skip-intro needs seekTarget. The click is ignored until setSeekTarget gives it a
        // non-null value.
        innerBinding.playerPrelude.setOnClickListener {
            if (controlsVisible) {
                val target = seekTarget ?: return@setOnClickListener
                store.dispatch(PlayerAction.SkipIntro(target))
            }
        }
        // Goes through dispatchSegmentSkip, which dispatches ReplayEpisode instead when play next
        // is blocked.
        innerBinding.playerNextEpisode.setOnClickListener {
            if (controlsVisible) {
                dispatchSegmentSkip()
            }
        }
    }

    /**
     * controlsVisible is cleared before the animation starts, so input stops at once. The bar is
     * reset to translationY 0, slid up 300 px over 300 ms, and set to GONE only when the slide
     * ends.
     */
    override fun hide(animate: Boolean) {
        controlsVisible = false
        ViewAnimator.hide(binding.subtitleBar.root)
        innerBinding.playerTimeBarMovingDownwardIcon.visibility = View.INVISIBLE
        innerBinding.playerTimeBarMovingDownwardText.visibility = View.INVISIBLE
        binding.subtitleBar.root.translationY = 0f
        val root = binding.subtitleBar.root
        root.animate()
            .translationY(-300f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    root.visibility = View.GONE
                }
            })
            .start()
    }

    /**
     * The reverse of hide: the bar starts 300 px up and slides to 0. Input is enabled only in
     * onAnimationEnd, through showControls.
     */
    fun show() {
        ViewAnimator.show(binding.subtitleBar.root)
        innerBinding.playerTimeBarMovingDownwardIcon.visibility = View.VISIBLE
        innerBinding.playerTimeBarMovingDownwardText.visibility = View.VISIBLE
        val root = binding.subtitleBar.root
        root.translationY = -300f
        root.visibility = View.VISIBLE
        root.bringToFront()
        root.animate()
            .translationY(0f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showControls()
                }
            })
            .start()
    }

    /**
     * With animate false, the slide is skipped and controls are enabled at once.
     */
    fun showFooter(animate: Boolean) {
        if (animate) {
            show()
        } else {
            showControls()
        }
    }

    fun setSegment(value: Chapter?) {
        segment = value
    }

    /**
     * While the thumbnails are closed, the grid selection follows playback, so opening them starts
     * at the current point. While they are open, the user's selection is left alone. For example,
     * with 10 s placeholders, pos 23000 selects index 2 (start 20000).
     */
    fun setCurrentPosition(pos: Long) {
        currentPosition = pos
        updatePosition(pos)
        if (!thumbnailsShown) {
            syncThumbnailSelection()
        }
    }

    fun setSeekTarget(value: Long?) {
        seekTarget = value
    }

    fun setSelectedIndex(value: Int?) {
        selectedIndex = value
    }

    fun setCurrentSegment(value: Chapter?) {
        currentSegment = value
    }

    fun setBreakpointEnd(value: Long?) {
        breakpointEnd = value
    }

    fun setSegments(value: Map<Int, ContentRecord>) {
        segmentsByIndex = value
    }

    fun setLastBreakpoint(value: Long?) {
        lastBreakpoint = value
    }

    fun setInputLocked(value: Boolean) {
        inputLocked = value
    }

    fun setLocked(value: Boolean) {
        locked = value
    }

    /**
     * Returns early when the visibility is already as requested.
     */
    fun setPreludeVisible(visible: Boolean) {
        if (innerBinding.playerPrelude.isVisible == visible) return
        innerBinding.playerPrelude.isVisible = visible
    }

    fun setNextEpisodeLabel(text: String) {
        nextEpisodeLabel.value = text
    }

    fun setNextEpisodeVisible(visible: Boolean) {
        if (innerBinding.playerNextEpisode.isVisible == visible) return
        innerBinding.playerNextEpisode.isVisible = visible
    }

    /**
     * Play next is shown only when it is not blocked and mode is Hidden. Margins are recomputed
     * because the last visible button in the row may change.
     */
    fun setPlayNextBlocked(blocked: Boolean) {
        playNextBlocked = blocked
        innerBinding.playerPlayNext.isVisible = !blocked && mode is OverlayState.Hidden
        updateOptionMargins()
    }

    /**
     * Each visibility setter recomputes margins so the last visible button keeps no end gap.
     */
    fun setSubtitleVisible(visible: Boolean) {
        innerBinding.playerSubtitleSettings.isVisible = visible
        updateOptionMargins()
    }

    fun setQualityVisible(visible: Boolean) {
        innerBinding.playerQuality.isVisible = visible
        updateOptionMargins()
    }

    fun setSpeedVisible(visible: Boolean) {
        innerBinding.playerSpeed.isVisible = visible
        updateOptionMargins()
    }

    fun setQualityLabelText(text: String) {
        qualityLabel.value = text
    }

    fun setSpeedLabel(text: String) {
        speedLabel.value = text
    }

    /**
     * Clears the old internal list, then copies the input, so later removeAll or clear calls never
     * touch the caller's list.
     */
    fun setThumbnails(list: List<PlayerThumbnail>) {
        clearThumbnails()
        thumbnails = list.toMutableList()
        adapter.setItems(thumbnails, null)
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }

    /**
     * Besides fading the downward icon and text, this flag also decides whether requestControls
     * dispatches anything.
     */
    fun setOverlayVisible(value: Boolean) {
        overlayVisible = value
        animateVisibility(innerBinding.playerTimeBarMovingDownwardIcon, value, true)
        animateVisibility(innerBinding.playerTimeBarMovingDownwardText, value, true)
    }

    /**
     * The rows accept focus only when allowed and neither inputLocked nor locked is set.
     * FOCUS_BLOCK_DESCENDANTS keeps D-pad focus off their buttons. The rows hide as INVISIBLE, so
     * they keep their layout space.
     */
    fun setPlaybackFocus(allow: Boolean) {
        val displayFocus = allow && !inputLocked && !locked
        innerBinding.topRow.descendantFocusability = if (displayFocus) {
            ViewGroup.FOCUS_BEFORE_DESCENDANTS
        } else {
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        innerBinding.bottomRow.descendantFocusability = if (displayFocus) {
            ViewGroup.FOCUS_BEFORE_DESCENDANTS
        } else {
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        animateVisibility(innerBinding.topRow, displayFocus, true)
        animateVisibility(innerBinding.divider, displayFocus, true)
        animateVisibility(innerBinding.bottomRow, displayFocus, true)
        animateVisibility(innerBinding.separator, displayFocus, true)
    }

    /**
     * Shown hides speed, replay and play next, shows the panel header, and sets duration and
     * position both to 1. The update methods then ignore input until the mode leaves Shown.
     * Subtitle and quality visibility are not touched here.
     */
    fun setMode(mode: OverlayState) {
        this.mode = mode
        if (mode is OverlayState.Shown) {
            innerBinding.apply {
                playerSpeed.isVisible = false
                playerReplay.isVisible = false
                playerPlayNext.isVisible = false
                panelHeader.root.isVisible = true
                playerTimeBarMovingDownwardIcon.visibility = View.INVISIBLE
                playerTimeBarMovingDownwardText.visibility = View.INVISIBLE
            }
            footerVisible.value = false
            setDuration(1L)
            setPosition(1L)
        } else {
            innerBinding.apply {
                playerSpeed.isVisible = true
                playerReplay.isVisible = true
                // Play next reappears only if it is not blocked.
                playerPlayNext.isVisible = !playNextBlocked
                panelHeader.root.isVisible = false
                playerTimeBarMovingDownwardIcon.visibility = View.VISIBLE
                playerTimeBarMovingDownwardText.visibility = View.VISIBLE
            }
            footerVisible.value = true
        }
        updateOptionMargins()
    }

    /**
     * Works only in Hidden mode. The prelude and next-episode buttons are hidden here and stay
     * hidden until a caller shows them again.
     */
    fun showThumbnailsAndScroll() {
        if (mode !is OverlayState.Hidden) return

        showThumbnails()
        setPreludeVisible(false)
        setNextEpisodeVisible(false)
        scrollToCurrentThumbnail()
    }

    fun hideThumbnailsNow() {
        hideThumbnails()
    }

    fun buildThumbnails() {
        val duration = getDuration()
        // Placeholders are built only once a duration is known and no thumbnails exist yet.
        if (duration == 0L || thumbnails.isNotEmpty()) return

        // Placeholder thumbnails, one per interval over the whole duration
        for (pos in 0L..duration) {
            if (pos % THUMBNAIL_INTERVAL_MS == 0L) {
                thumbnails.add(
                    PlayerThumbnail(
                        imageUrl = "",
                        startTimeInMillis = pos,
                        endTimeInMillis = pos + THUMBNAIL_INTERVAL_MS,
                        x = 0,
                        y = 0,
                        width = 0,
                        height = 0
                    )
                )
            }
        }

        adapter.setItems(thumbnails, null)
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }

    /**
     * Drops entries whose start lies past the current duration. For example, after the duration
     * shrinks from 25000 to 15000, the entry starting at 20000 goes, while one starting exactly at
     * duration stays. Nothing happens when the list is empty.
     */
    fun removeThumbnailsAfter() {
        val duration = getDuration()
        if (thumbnails.isNotEmpty()) {
            thumbnails.removeAll { it.startTimeInMillis > duration }
            adapter.setItems(thumbnails, null)
            adapter.notifyArrayItemRangeChanged(0, adapter.size())
        }
    }

    fun clearThumbnails() {
        thumbnails.clear()
        adapter.setItems(thumbnails, null)
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }

    /**
     * Each breakpoint becomes one AdMark, marked played when it is also in usedBreakpoint. The
     * order follows the iteration order of the set.
     */
    fun setBreakpoints(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
        this.breakpoints.value = breakpoint.map {
            AdMark(timeMs = it, played = usedBreakpoint.contains(it))
        }
    }

    /**
     * Ignored in Shown mode so the value of 1 set by setMode stays.
     */
    fun updateDuration(value: Long) {
        if (mode is OverlayState.Shown) return
        setDuration(value)
    }

    /**
     * Clamps into 0..duration. For example, with duration 60000, -500 becomes 0 and 70000 becomes
     * 60000. It writes seekState, not positionState.
     */
    fun seekToPosition(value: Long) {
        if (mode is OverlayState.Shown) return

        val position = when {
            value < 0L -> 0L
            value >= getDuration() -> getDuration()
            else -> value
        }
        seekState.intValue = position.toInt()
    }

    fun isInputLocked(): Boolean = inputLocked

    fun isLocked(): Boolean = locked

    fun isPlayNextBlocked(): Boolean = playNextBlocked

    fun focusPreludeButton() {
        innerBinding.playerPrelude.requestFocus()
    }

    fun focusNextEpisodeButton() {
        innerBinding.playerNextEpisode.requestFocus()
    }

    /**
     * If the subtitle button cannot take focus, for example when it is hidden, focus goes to the
     * top row instead.
     */
    fun focusSubtitleButton() {
        if (innerBinding.playerSubtitleSettings.requestFocus()) return
        innerBinding.topRow.requestFocus()
    }

    fun focusSpeedButton() {
        innerBinding.playerSpeed.requestFocus()
    }

    fun focusQualityButton() {
        innerBinding.playerQuality.requestFocus()
    }

    fun focusTimeBar() {
        innerBinding.footerCompose.requestFocus()
    }

    /**
     * Negative values become 0. setPosition does not clamp, so its callers clamp first.
     */
    private fun setDuration(value: Long) {
        durationState.intValue = value.toInt().coerceAtLeast(0)
    }

    private fun setPosition(value: Long) {
        positionState.intValue = value.toInt()
    }

    private fun getDuration(): Long = durationState.intValue.toLong()

    private fun getPosition(): Long = positionState.intValue.toLong()

    private fun isBackKeyCode(keyCode: Int): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE

    /**
     * show sets VISIBLE before animating. On hide, visibility changes only in onAnimationEnd:
     * INVISIBLE when hidden is true, keeping layout space, and GONE otherwise. A null view is
     * ignored.
     */
    private fun animateVisibility(view: View?, show: Boolean, hidden: Boolean) {
        if (view == null) return

        if (show) {
            ViewAnimator.show(view)
        } else {
            ViewAnimator.hide(view)
        }
        if (show) {
            view.visibility = View.VISIBLE
        }
        view.animate().setDuration(300L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    view.visibility = if (hidden) View.INVISIBLE else View.GONE
                }
            }
        })
    }

    /**
     * This is the only place controlsVisible becomes true. Alpha and translation are reset so the
     * bar is in place even when reached through showFooter(false) without a slide. Focus moves to
     * the time bar only if nothing in the bar already holds it.
     */
    private fun showControls() {
        controlsVisible = true
        binding.subtitleBar.root.alpha = 1f
        binding.subtitleBar.root.translationY = 0f
        innerBinding.playerTimeBarMovingDownwardIcon.visibility = View.VISIBLE
        innerBinding.playerTimeBarMovingDownwardText.visibility = View.VISIBLE
        binding.subtitleBar.root.visibility = View.VISIBLE
        if (!binding.subtitleBar.root.hasFocus()) {
            focusTimeBar()
        }
    }

    /**
     * Dispatches only while setOverlayVisible(true) is in effect. Otherwise, the down key has no
     * effect beyond being consumed.
     */
    private fun requestControls() {
        if (overlayVisible) {
            store.dispatch(PlayerAction.ShowBottomPanel)
        }
    }

    /**
     * Ignored in Shown mode. Otherwise it clamps into 0..duration, so with duration 0, every
     * position becomes 0.
     */
    private fun updatePosition(value: Long) {
        if (mode is OverlayState.Shown) return

        val position = when {
            value < 0L -> 0L
            value >= getDuration() -> getDuration()
            else -> value
        }
        setPosition(position)
    }

    /**
     * Closes the thumbnails without restoring currentPosition, so the time bar keeps the seek
     * point. The segment range is inclusive at both ends: for a segment 30000..90000, seeking to
     * 90000 gives isInSegment true.
     */
    private fun requestSeek(position: Long) {
        hideThumbnails(false)
        val seg = segment
        val isInSegment = seg != null && position in seg.start..seg.end
        store.dispatch(PlayerAction.SeekTo(positionMillis = position, isInSegment = isInSegment))
    }

    /**
     * A missing next record yields a null expiresAt and playedAt 0. Unlike dispatchSegmentSkip,
     * this passes null where breakpointEnd would go.
     */
    private fun dispatchPlayNext() {
        val index = selectedIndex ?: return
        val nextRecord = segmentsByIndex[index + 1]

        store.dispatch(
            PlayerAction.SkipToNextEpisode(
                index,
                EpisodeUtils.helper.resolvePosition(
                    nextRecord?.expiresAt,
                    nextRecord?.playedAt ?: 0L,
                    null,
                    currentSegment?.start
                )
            )
        )
    }

    /**
     * When play next is blocked, this replays whatever selectedIndex is. isLastSegment is true
     * when there is no next record or its expiresAt is null.
     */
    private fun dispatchSegmentSkip() {
        if (playNextBlocked) {
            store.dispatch(PlayerAction.ReplayEpisode)
            return
        }

        val index = selectedIndex ?: return
        val nextRecord = segmentsByIndex[index + 1]
        val nextExpiresAt = nextRecord?.expiresAt
        val isLastSegment = nextExpiresAt == null

        store.dispatch(
            PlayerAction.PlayNextEpisode(
                videoId = index,
                position = EpisodeUtils.helper.resolvePosition(
                    nextExpiresAt,
                    nextRecord?.playedAt ?: 0L,
                    breakpointEnd,
                    currentSegment?.start
                ),
                isLastSegment = isLastSegment
            )
        )
    }

    private fun showThumbnails() {
        thumbnailsShown = true
        animateVisibility(innerBinding.playerTimeBarSeekingThumbnail, true, false)
    }

    /**
     * Does nothing when the thumbnails are already closed. With immediate true, the time bar goes
     * back to currentPosition, undoing the preview written by grid selection.
     */
    private fun hideThumbnails(immediate: Boolean = true) {
        if (!thumbnailsShown) return

        thumbnailsShown = false

        if (immediate) {
            updatePosition(currentPosition)
        }
        animateVisibility(innerBinding.playerTimeBarSeekingThumbnail, false, false)
    }

    /**
     * For example, with subtitle and speed visible and quality GONE, subtitle gets gapPx, speed
     * gets 0, and quality keeps gapPx. Views without LinearLayout params are skipped. layoutParams
     * is reassigned only on change, which avoids needless layout requests.
     */
    private fun layoutVisibleMargins(views: List<View>) {
        val lastVisibleView = views.lastOrNull { it.visibility == View.VISIBLE }
        for (view in views) {
            val params = view.layoutParams as? LinearLayout.LayoutParams ?: continue
            val desiredMargin = if (view === lastVisibleView) 0 else gapPx
            if (params.marginEnd != desiredMargin) {
                params.marginEnd = desiredMargin
                view.layoutParams = params
            }
        }
    }

    /**
     * The two rows are laid out independently, so each row's own last visible button has no
     * trailing gap.
     */
    private fun updateOptionMargins() {
        layoutVisibleMargins(
            listOf(
                innerBinding.playerSubtitleSettings,
                innerBinding.playerSpeed,
                innerBinding.playerQuality
            )
        )
        layoutVisibleMargins(
            listOf(
                innerBinding.playerReplay,
                innerBinding.playerPlayNext
            )
        )
    }

    /**
     * When no thumbnail matches (index -1), the current selection is kept.
     */
    private fun syncThumbnailSelection() {
        val index = findCurrentThumbnailIndex()
        val grid = innerBinding.playerTimeBarSeekingThumbnail
        if (index >= 0 && grid.selectedPosition != index) {
            grid.selectedPosition = index
        }
    }

    /**
     * When no thumbnail matches, focus goes to the time bar instead. After the smooth scroll, the
     * item takes focus only if the thumbnails are still open.
     */
    private fun scrollToCurrentThumbnail() {
        val index = findCurrentThumbnailIndex()
        if (index < 0) {
            focusTimeBar()
            return
        }
        innerBinding.playerTimeBarSeekingThumbnail.setSelectedPositionSmooth(index) { holder ->
            if (!thumbnailsShown) return@setSelectedPositionSmooth
            holder.itemView.requestFocus()
        }
    }

    /**
     * Each thumbnail matches a half-open window of ±5 s around its start, and the first match
     * wins. With 10 s spacing, these windows tile without overlap, so 24999 maps to start 20000
     * and 25000 maps to 30000.
     */
    private fun findCurrentThumbnailIndex(): Int {
        val position = currentPosition
        return thumbnails.indexOfFirst { thumbnail ->
            position in (thumbnail.startTimeInMillis - THUMBNAIL_MATCH_MARGIN_MS)..<(thumbnail.startTimeInMillis + THUMBNAIL_MATCH_MARGIN_MS)
        }
    }

    /**
     * A click seeks to the item's start. Moving the selection previews that start on the time bar
     * while the thumbnails are open.
     */
    private fun setupThumbnailList() {
        val grid = innerBinding.playerTimeBarSeekingThumbnail
        val presenter = ClickablePresenter<PlayerThumbnail>(adapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(presenter, 1, false)
        presenter.setClickListener { _, item ->
            if (!controlsVisible) return@setClickListener
            requestSeek(item.startTimeInMillis)
        }
        grid.adapter = presenter
        grid.setOnChildSelectedListener { _: ViewGroup?, _: View?, position: Int, _ ->
            if (!thumbnailsShown || position < 0 || position >= thumbnails.size) return@setOnChildSelectedListener
            updatePosition(thumbnails[position].startTimeInMillis)
        }
        grid.setWindowAlignment(0)
        // While the controls are hidden, every key except back is consumed. A back press calls
        // notifyPreludeState(true) and an up press calls notifyPreludeState(false); both are
        // consumed.
        grid.setOnKeyInterceptListener { event ->
            val isDown = event != null && event.action == KeyEvent.ACTION_DOWN
            val isBack = isBackKeyCode(event.keyCode)
            val isUp = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
            when {
                !controlsVisible -> !isBack
                isDown && isBack -> {
                    notifyPreludeState(true)
                    true
                }

                isDown && isUp -> {
                    notifyPreludeState()
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Works only in Hidden mode. It closes the thumbnails, restoring the time bar position,
     * refocuses the time bar unless active is set, and dispatches PlayPause(active).
     */
    private fun notifyPreludeState(active: Boolean = false) {
        if (mode !is OverlayState.Hidden) return

        hideThumbnails()
        if (!active) {
            focusTimeBar()
        }
        store.dispatch(PlayerAction.PlayPause(active))
    }

    /**
     * One listener is shared by all five option buttons. While the controls are hidden, it
     * consumes every key except back. DPAD_DOWN is always consumed, but only its first press
     * (repeatCount 0) asks for controls.
     */
    private fun setupOptionKeys() {
        val listener = View.OnKeyListener { _, keyCode, event ->
            val isDown = event?.action == KeyEvent.ACTION_DOWN
            if (!controlsVisible) {
                return@OnKeyListener !isBackKeyCode(keyCode)
            }
            if (isDown && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event?.repeatCount == 0) {
                    requestControls()
                }
                return@OnKeyListener true
            }
            false
        }
        innerBinding.playerSubtitleSettings.setOnKeyListener(listener)
        innerBinding.playerSpeed.setOnKeyListener(listener)
        innerBinding.playerQuality.setOnKeyListener(listener)
        innerBinding.playerReplay.setOnKeyListener(listener)
        innerBinding.playerPlayNext.setOnKeyListener(listener)
    }

    private fun setupKeyListener() {
        innerBinding.footerCompose.setOnKeyListener(object : View.OnKeyListener {
            // This field is only read here, so it stays 0. The check below then fails only when
            // the duration is 0, and that case is handled like hidden controls.
            private var lastMoveTime = 0L

            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                val isDown = event?.action == KeyEvent.ACTION_DOWN
                val isFirstMove = getDuration() > lastMoveTime
                if (!controlsVisible || !isFirstMove) {
                    return !isBackKeyCode(keyCode)
                }
                // Key-up events pass through unhandled; all handling happens on key down.
                if (!isDown) {
                    return false
                }
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        if (event?.repeatCount == 0) {
                            handleCenterKey()
                        }
                        return true
                    }

                    // Up moves focus to the prelude or next-episode button; down moves it to the
                    // top row or asks for controls. Left and right start seeking.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        focusUpperButton()
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        requestDownFocus()
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        startSeeking()
                        return true
                    }

                    else -> return false
                }
            }
        })
    }

    /**
     * While the thumbnails are open, center seeks to the previewed position that grid selection
     * wrote into positionState. Otherwise, it toggles playback.
     */
    private fun handleCenterKey() {
        if (thumbnailsShown) {
            requestSeek(getPosition())
        } else {
            store.dispatch(PlayerAction.TogglePlayback())
        }
    }

    /**
     * The top row refuses focus when setPlaybackFocus has blocked its descendants. In that case,
     * the controls are requested instead.
     */
    private fun requestDownFocus() {
        if (!innerBinding.topRow.requestFocus()) {
            requestControls()
        }
    }

    /**
     * Prelude takes precedence over next episode. If neither is visible, focus stays where it is.
     */
    private fun focusUpperButton() {
        if (innerBinding.playerPrelude.isVisible) {
            innerBinding.playerPrelude.requestFocus()
        } else if (innerBinding.playerNextEpisode.isVisible) {
            innerBinding.playerNextEpisode.requestFocus()
        }
    }

    /**
     * StartSeeking is dispatched only in Hidden mode and only while the thumbnails are closed.
     */
    private fun startSeeking() {
        if (mode !is OverlayState.Hidden) return
        if (thumbnailsShown) return
        store.dispatch(PlayerAction.StartSeeking)
    }

    private fun setupFocusListeners() {
        innerBinding.footerCompose.setOnFocusChangeListener { view, hasFocus ->
            preludeFocusedState.value = hasFocus
            if (!hasFocus || !thumbnailsShown) return@setOnFocusChangeListener

            // Re-checked after the focus change settles
            MainScope().launch(Dispatchers.Main) {
                if (view.hasFocus() && thumbnailsShown) {
                    notifyPreludeState()
                }
            }
        }
    }

    /**
     * Reading label() inside setContent makes the button recompose when a state-backed label such
     * as speedLabel or qualityLabel changes. Reading the resource happens only when the label is
     * null.
     */
    private fun ComposeView.setOptionContent(
        @DrawableRes iconRes: Int,
        @DrawableRes iconFocusedRes: Int,
        @StringRes labelRes: Int,
        label: () -> String?,
        focusState: MutableState<Boolean>
    ) {
        setContent {
            val isFocused = focusState.value
            OptionButton(
                iconRes,
                iconFocusedRes,
                isFocused,
                label() ?: stringResource(labelRes)
            )
        }
        setOnFocusChangeListener { _, hasFocus ->
            focusState.value = hasFocus
        }
    }

    private fun getPlayNextLabel(): String? = null

    private fun getReplayLabel(): String? = null

    private fun getQualityLabel(): String? = qualityLabel.value

    private fun getSpeedLabel(): String? = speedLabel.value

    private fun getSubtitleLabel(): String? = null

    companion object {
        /**
         * Placeholder spacing. The match margin is half of it, so each position falls into exactly
         * one placeholder window.
         */
        private const val THUMBNAIL_INTERVAL_MS = 10_000L
        private const val THUMBNAIL_MATCH_MARGIN_MS = 5_000L
    }
}
