package com.welsavo.app.brivetec.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

/**
 * 這個類別可以擷取沒有被子元件處理的按鍵事件。
 * 還可以在事件分發時，將事件回調。
 */
class KeyEventInterceptLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

  var onUnhandledKeyEvent: ((KeyEvent) -> Boolean)? = null
  var onKeyEventDispatch: ((KeyEvent) -> Unit)? = null

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // Runs for every event before any child sees it, whether or not the event is later handled.
    onKeyEventDispatch?.invoke(event)
    val handled = super.dispatchKeyEvent(event)
    return if (handled) {
      true
    } else {
      // With no callback set, the event is reported as unhandled and passes on to the parent.
      onUnhandledKeyEvent?.invoke(event) ?: false
    }
  }
}
