/*
 * Base ViewModel that owns a CompositeDisposable cleared in onCleared, gives
 * ScreenVisibilityListener callbacks that do nothing, and sends one-off view events through
 * LiveData.
 */
package com.welsavo.app.brivetec.tv.arch

import kotlinx.coroutines.Dispatchers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel(), ScreenVisibilityListener {
  val disposables = CompositeDisposable()

  @Deprecated("")
  private val internalViewEvent = MutableLiveData<ViewEvent<*>>()
  @Deprecated("")
  val viewEvent: LiveData<ViewEvent<*>> = internalViewEvent

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }

  override fun onScreenInvisible() {}

  override fun onScreenVisible() {}

  @Deprecated("")
  protected fun postViewEvent(event: ViewEvent<*>) {
    // Switches to Main because setValue must run on the main thread, so callers on any thread can
    // post.
    viewModelScope.launch(Dispatchers.Main) {
      internalViewEvent.setValue(event)
    }
  }
}
