/*
 * Hosts a ComposeView as its only full-size child and keeps focus away from it and everything
 * below it, so key focus stays with the surrounding views. Content and composition strategy are
 * passed straight through to the inner ComposeView, and measuring is skipped while detached.
 */
package com.welsavo.app.brivetec.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class LeanbackComposeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val composeView: ComposeView

  init {
    // Child view: ComposeView
    val childView = ComposeView(context).apply {
      // Both flags are cleared so the composition itself never takes focus, and the parent also
      // blocks focus for all descendants.
      isFocusable = false
      isFocusableInTouchMode = false
    }
    addView(childView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    composeView = childView

    // Self: LeanbackComposeView
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Skips measuring the composition while not attached to a window.
    if (!isAttachedToWindow) {
      // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and the suggested minimum for
      // UNSPECIFIED. A detached view under an EXACTLY 300 spec reports 300 without measuring its
      // child.
      setMeasuredDimension(
        getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
        getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
      )
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }

  fun setContent(content: @Composable () -> Unit) {
    composeView.setContent(content)
  }

  fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) {
    composeView.setViewCompositionStrategy(strategy)
  }
}
