package com.welsavo.app.brivetec.tv.arch

import Hg.f0_2
import Qf.a_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lg.e_2

abstract class BaseViewModel : ViewModel(), ScreenVisibilityListener {
  val disposables = a_2()

  @e_2
  private val internalViewEvent = MutableLiveData<ViewEvent<*>>()
  @e_2
  val viewEvent: LiveData<ViewEvent<*>> = internalViewEvent

  /**
   * Clears disposables after the base cleanup, once the ViewModel will not be used again.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.d()
  }

  override fun onScreenInvisible() {}

  override fun onScreenVisible() {}

  /**
   * Launched in viewModelScope, which is cancelled on clear, so events posted after clearing are
   * dropped.
   */
  @e_2
  protected fun postViewEvent(event: ViewEvent<*>) {
    viewModelScope.launch(f0_2.c()) {
      internalViewEvent.n(event)
    }
  }
}
