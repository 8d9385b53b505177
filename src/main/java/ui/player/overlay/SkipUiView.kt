/*
 * Runs the skip row of the player overlay: prelude, stay and postlude buttons plus a title and a
 * description, each slid or faded in and out. Setters store the current id, index, chapter,
 * position and recommend mode, and the click handlers and requestNextItem read these when they
 * dispatch PlayerAction values to the store. The show methods slide a control in, report an
 * impression and move focus to it. D-pad down listeners can hide a control and dispatch KeyDown
 * with a FocusOption. Focus and label values live in Compose state, so the button content redraws
 * when they change.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import app.database.model.ContentRecord
import app.playback.state.PlayerAction
import app.playback.state.PlayerEvent
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.ComposeRowBinding
import app.ui.binding.TvPlayerScreenBinding
import app.watch.EpisodeUtils
import com.welsavo.app.brivetec.tv.R
import app.util.DimensionUtils.toPxFloat as dpToPx
import app.playback.model.Chapter
import app.player.control.ChapterKind
import app.player.focus.FocusOption
import tv.widget.button.ActionButtonContent
import tv.widget.button.actionButtonSpec

/**
 * Player overlay with the skip-prelude, stay and postlude buttons and the title and
 * description texts, shown and hidden with slide and fade animations.
 */
internal class SkipUiView(
  rootView: View,
  private val store: Store<*>,
) : HideableContainer<Unit> (rootView as ViewGroup) {

  private val binding = TvPlayerScreenBinding.bind(rootView)

  /**
   * Every row view used here comes from this binding, which is bound onto the screen binding's
   * channelBinding root.
   */
  private val contentBinding = ComposeRowBinding.bind(binding.channelBinding.root)

  /**
   * Needed by the prelude click; while it is null, that click does nothing.
   */
  private var currentId: Long? = null
  private var position: Long? = null
  private var index: Int? = null
  private var lastPosition: Long? = null
  /**
   * Recommend mode makes the postlude dismiss the prelude instead of playing the next episode, and
   * it changes which impression kind is reported.
   */
  private var recommendMode = false
  /**
   * Set by a postlude click or by updateCompletionStatus, and cleared by D-pad left on the
   * postlude button.
   */
  var postludeTriggered = false
  private var enabled = true

  /**
   * Keyed by episode index; requestNextItem reads the entry after index.
   */
  var items: Map<Int, ContentRecord> = LinkedHashMap()
  private var item: Chapter? = null


  private val rootId = contentBinding.root.id


  /**
   * Compose state: writes from the focus listeners and from setLabelText recompose the button
   * content.
   */
  private val stayFocused = mutableStateOf(false)
  private val recommendFocused = mutableStateOf(false)
  private val labelText = mutableStateOf<String?> (null)

  init {
    bindContents()
    bindClickListeners()
    bindKeyListeners()
  }

  private fun bindContents() {
    val composeView = contentBinding.playerSkipPrelude
    composeView.setContent(SkipUiSingletons.skipButtonContent)
    contentBinding.playerSkipStay.setContent {
      ActionButtonContent(
        spec = actionButtonSpec(),
        text = stringResource(R.string.shorthand_next),
        focused = stayFocused.value
      )
    }
    contentBinding.playerSkipStay.setOnFocusChangeListener { _, hasFocus ->
      stayFocused.value = hasFocus
    }
    // The label falls back to label_skip while labelText is null.
    contentBinding.playerSkipPostlude.setContent {
      ActionButtonContent(
        spec = actionButtonSpec(),
        text = labelText.value ?: stringResource(R.string.label_skip),
        focused = recommendFocused.value
      )
    }
    contentBinding.playerSkipPostlude.setOnFocusChangeListener { _, hasFocus ->
      recommendFocused.value = hasFocus
    }
  }

  private fun bindClickListeners() {
    contentBinding.playerSkipPrelude.setOnClickListener {
      val id = currentId ?: return@setOnClickListener
      store.dispatch(PlayerAction.PlaySkipPrelude(id))
    }
    contentBinding.playerSkipStay.setOnClickListener {
      store.dispatch(PlayerAction.ResetPlayback)
    }
    contentBinding.playerSkipPostlude.setOnClickListener {
      // triggerPostlude goes through this same handler via callOnClick.
      postludeTriggered = true
      requestNextItem()
    }
  }

  /**
   * The view starts slideDistance below its place at alpha 0 and rises into place over 300 ms. It
   * becomes VISIBLE only when the animation starts, and a null view is ignored.
   */
  private fun slideInView(view: View?) {
    view?.apply {
      translationY = slideDistance
      alpha = 0f
      animate()
        .translationY(0f)
        .alpha(1f)
        .setDuration(300)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationStart(animation: Animator) {
            this@apply.visibility = View.VISIBLE
          }
        })
        .start()
    }
  }

  /**
   * The divider serves as the row's background; it is made VISIBLE at the start of this 300 ms
   * fade-in and GONE at the end of the fade-out.
   */
  private fun fadeInBackground() {
    contentBinding.dividerView.apply {
      alpha = 0f
      animate()
        .alpha(1f)
        .setDuration(300)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationStart(animation: Animator) {
            this@apply.visibility = View.VISIBLE
          }
        })
        .start()
    }
  }

  private fun fadeOutBackground() {
    contentBinding.dividerView.apply {
      animate()
        .alpha(0f)
        .setDuration(300)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            this@apply.visibility = View.GONE
          }
        })
        .start()
    }
  }

  /** Slides [view] out; [onFinished] gets `true` when the animation starts and `false` when it ends. */
  private fun slideOutView(
    view: View?,
    onFinished: ((Boolean) -> Unit)?,
  ) {
    // The view ends slideDistance lower, at alpha 0 and GONE, which is the starting state
    // slideInView expects.
    view?.apply {
      animate()
        .translationY(slideDistance)
        .alpha(0f)
        .setDuration(300)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationStart(animation: Animator) {
            onFinished?.invoke(true)
          }

          override fun onAnimationEnd(animation: Animator) {
            this@apply.visibility = View.GONE
            onFinished?.invoke(false)
          }
        })
        .start()
    }
  }


  private fun bindKeyListeners() {

    contentBinding.playerSkipPrelude.setOnKeyListener { _, keyCode, event ->
      when {
        // Only key-down events are handled; key-up events and other keys return false and go on to
        // normal handling.
        event?.action != KeyEvent.ACTION_DOWN -> false
        keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
          store.dispatch(PlayerAction.KeyDown(FocusOption.PRELUDE))
          // D-pad down reports the prelude focus move, then hides the prelude without animation
          // 500 ms later on the main thread.
          Handler(Looper.getMainLooper()).postDelayed({
            contentBinding.playerSkipPrelude.visibility = View.GONE
          }, 500)
          true
        }
        else -> false
      }
    }

    contentBinding.playerSkipPostlude.setOnKeyListener { _, keyCode, event ->
      if (event?.action != KeyEvent.ACTION_DOWN) {
        return@setOnKeyListener false
      }
      when (keyCode) {
        KeyEvent.KEYCODE_DPAD_DOWN -> {
          // While the stay button is shown, D-pad down is consumed and nothing else happens.
          // Otherwise the postlude slides out, and only when the slide ends are HideControls and
          // KeyDown(POSTLUDE) dispatched.
          if (contentBinding.playerSkipStay.visibility != View.VISIBLE) {
            slideOutView(contentBinding.playerSkipPostlude) {
              if (!it) {
                store.dispatch(PlayerAction.HideControls)
                store.dispatch(PlayerAction.KeyDown(FocusOption.POSTLUDE))
              }
            }
          }
          true
        }

        KeyEvent.KEYCODE_DPAD_LEFT -> {
          // Left clears the postlude flag and slides the title out, but returns false so the key
          // still reaches normal handling.
          postludeTriggered = false
          slideOutView(contentBinding.titleText, null)
          false
        }

        else -> false
      }
    }

    contentBinding.descriptionTitle.setOnKeyListener { _, _, event ->
      when {
        event?.action != KeyEvent.ACTION_DOWN -> false
        event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
          fadeOutBackground()
          // HideControls is sent as the slide starts, and KeyDown(POSTLUDE) when it ends.
          slideOutView(contentBinding.descriptionTitle) {
            when (it) {
              true -> store.dispatch(PlayerAction.HideControls)
              false -> store.dispatch(PlayerAction.KeyDown(FocusOption.POSTLUDE))
            }
          }
          true
        }
        else -> false
      }
    }
  }

  fun requestNextItem() {
    // In recommend mode only DismissPrelude is sent, and no episode is looked up.
    if (recommendMode) {
      store.dispatch(PlayerAction.DismissPrelude)
      return
    }
    val idx = index ?: return
    // For index 2 this reads items[3]. With no such entry, expiresAt is null, playedAt falls back
    // to 0 and a confirmation is requested. The current index, not the next one, goes into
    // PlayNextEpisode.
    val item = items[idx + 1]
    val expiresAt = item?.expiresAt
    val showConfirmation = expiresAt == null
    val lastDuration = EpisodeUtils.helper.resolvePosition(expiresAt, item?.playedAt ?: 0L, position, this@SkipUiView.item?.start)
    store.dispatch(PlayerAction.PlayNextEpisode(idx, lastDuration, showConfirmation))
  }

  override fun hide(immediate: Boolean) {
    // The whole row goes GONE at once, with no animation, whatever immediate is.
    contentBinding.root.visibility = View.GONE
  }

  fun setCurrentId(id: Long?) {
    currentId = id
  }

  fun setIndex(index: Int?) {
    this.index = index
  }

  fun setItem(item: Chapter?) {
    this.item = item
  }

  fun setRecommendMode(isRecommend: Boolean) {
    recommendMode = isRecommend
  }

  fun setLastPosition(position: Long?) {
    lastPosition = position
  }

  fun setPosition(time: Long?) {
    position = time
  }

  fun updateCompletionStatus(value: Boolean) {
    postludeTriggered = value
  }

  fun isPostludeTriggered(): Boolean = postludeTriggered

  fun updateEnabled(value: Boolean) {
    enabled = value
  }

  /**
   * Shares its backing field with updateEnabled.
   */
  var isEnabled: Boolean get() = enabled; set(value) { enabled = value }

  fun setTitleText(text: String) {
    contentBinding.titleText.text = text
  }

  fun setSubtitleText(text: String) {
    contentBinding.descriptionTitle.text = text
  }

  fun setLabelText(text: String) {
    labelText.value = text
  }

  /**
   * Focus goes to the prelude if it is visible, otherwise to the postlude, otherwise it stays
   * where it is.
   */
  fun show() {
    contentBinding.root.visibility = View.VISIBLE
    if (contentBinding.playerSkipPrelude.visibility == View.VISIBLE) {
      contentBinding.playerSkipPrelude.requestFocus()
    } else if (contentBinding.playerSkipPostlude.visibility == View.VISIBLE) {
      contentBinding.playerSkipPostlude.requestFocus()
    }
  }

  fun setStayVisible(visible: Boolean) {
    if (visible) {
      slideInView(contentBinding.descriptionTitle)
      // The prelude and the postlude buttons are cleared before the description takes focus, so
      // focus cannot land on a button that is sliding out. The background fades in after their
      // fade-out, which would otherwise replace it.
      hidePreludeAfterFocus()
      hideButtonsIfUnfocused()
      fadeInBackground()
      contentBinding.descriptionTitle.requestFocus()
    } else {
      fadeOutBackground()
      slideOutView(contentBinding.descriptionTitle, null)
    }
  }

  fun showPostlude(hideStayButton: Boolean) {
    // Returning early while the postlude is visible keeps its impressions from being reported
    // twice.
    if (contentBinding.playerSkipPostlude.visibility == View.VISIBLE) {
      return
    }
    // The stay button, its impression and the background appear only when hideStayButton is false.
    if (!hideStayButton) {
      store.dispatch(PlayerAction.SkipImpressionTrack(ChapterKind.STAY))
      fadeInBackground()
      slideInView(contentBinding.playerSkipStay)
    }
    if (recommendMode) {
      store.dispatch(PlayerAction.SkipImpressionTrack(ChapterKind.RECOMMEND))
    } else {
      store.dispatch(PlayerAction.SkipImpressionTrack(ChapterKind.NEXT))
    }

    slideInView(contentBinding.playerSkipPostlude)
    contentBinding.playerSkipPostlude.requestFocus()
  }

  fun showTitle() {
    slideInView(contentBinding.titleText)
  }

  fun showPrelude() {
    // Same guard as in showPostlude: a visible prelude is not shown or reported again.
    if (contentBinding.playerSkipPrelude.visibility == View.VISIBLE) {
      return
    }
    store.dispatch(PlayerAction.SkipImpressionTrack(ChapterKind.PRELUDE))
    slideInView(contentBinding.playerSkipPrelude)
    contentBinding.playerSkipPrelude.requestFocus()
  }

  /**
   * Reflects only the row root, not which of its buttons are shown.
   */
  val isVisible: Boolean get() = contentBinding.root.visibility == View.VISIBLE

  fun triggerPostlude() {
    // Outside recommend mode, the auto-play event is sent before the click path runs.
    if (!recommendMode) {
      store.dispatch(PlayerEvent.AutoPlayNextEpisode)
    }
    contentBinding.playerSkipPostlude.callOnClick()
  }

  fun hideButtonsIfUnfocused() {
    // Checks visibility only, whatever has focus: when stay or postlude is shown, both buttons and
    // the title slide out and the background fades.
    if (contentBinding.playerSkipStay.visibility == View.VISIBLE || contentBinding.playerSkipPostlude.visibility == View.VISIBLE) {
      fadeOutBackground()
      slideOutView(contentBinding.playerSkipStay, null)
      slideOutView(contentBinding.playerSkipPostlude, null)
      slideOutView(contentBinding.titleText, null)
    }
  }

  /** The controller has gone (it hid the row on opening): the row is back, and a prompt that is up takes focus again. */
  fun release() = show()

  fun hidePreludeAfterFocus() {
    if (contentBinding.playerSkipPrelude.visibility == View.VISIBLE) {
      // The callback sets GONE again after the slide ends, which slideOutView has already done.
      slideOutView(contentBinding.playerSkipPrelude) {
        if (!it) {
          contentBinding.playerSkipPrelude.visibility = View.GONE
        }
      }
    }
  }

  /**
   * slideDistance is converted from dp once, when the companion is initialised, and is shared by
   * every instance.
   */
  companion object {
    /** Distance the buttons slide when they are shown or hidden. */
    private val slideDistance = dpToPx(32f)
  }

}
