/*
 * Base fragment that gets navigation and error handling from Koin and reports screen visibility to
 * one registered ScreenVisibilityListener. A screen counts as visible only while it is both
 * resumed and not hidden. onResume and onPause report changes while the fragment is shown, and
 * onHiddenChanged reports show and hide while it is resumed.
 */
package com.welsavo.app.brivetec.tv.arch

import android.content.Context
import app.error.action.ErrorAction
import app.error.action.ErrorActionDefault
import app.error.action.ErrorActionMemberHandler
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import error.ErrorMapper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class LineBaseFragment : BaseFragment() {
  val router: AppNavigator by inject { parametersOf(activity) }
  val service: ErrorMapper by inject()
  val contextProvider: ErrorAction by lazy { ErrorActionDefault(get<Context>()) }
  val dataProvider: ErrorAction by lazy { ErrorActionMemberHandler(get<MemberManager>()) }

  /**
   * Holds a single listener: a later setLifecycleListener call replaces the earlier one, and with
   * none set the notify calls do nothing.
   */
  private var lifecycleListener: ScreenVisibilityListener? = null

  protected fun notifyScreenVisible() {
    lifecycleListener?.onScreenVisible()
  }

  protected fun notifyScreenInvisible() {
    lifecycleListener?.onScreenInvisible()
  }

  fun setLifecycleListener(lifecycle: ScreenVisibilityListener) {
    this.lifecycleListener = lifecycle
  }

  // Visibility is only reported while the fragment is resumed
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden && isResumed) {
      notifyScreenVisible()
    } else if (hidden && isResumed) {
      notifyScreenInvisible()
    }
  }

  override fun onResume() {
    super.onResume()
    if (!isHidden) {
      notifyScreenVisible()
    }
  }

  override fun onPause() {
    super.onPause()
    // Skipped when hidden, because onHiddenChanged already reported that screen invisible, or it
    // never became visible.
    if (!isHidden) {
      notifyScreenInvisible()
    }
  }

  open fun isScreenTrackingEnabled(): Boolean = false
}
