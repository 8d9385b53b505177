/*
 * Base dialog fragment that gets its error mapper and navigator from Koin and lazily builds two
 * error actions, one from the Context and one from the MemberManager.
 */
package com.welsavo.app.brivetec.tv.arch

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.error.action.ErrorAction
import app.error.action.ErrorActionDefault
import app.error.action.ErrorActionMemberHandler
import app.navigation.AppNavigator
import app.partner.feature.MemberManager
import error.ErrorMapper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class LineBaseDialogFragment : DialogFragment() {
  private val service: ErrorMapper by inject()
  private val contextProvider: ErrorAction by lazy { ErrorActionDefault(get<Context>()) }
  private val dataProvider: ErrorAction by lazy { ErrorActionMemberHandler(get<MemberManager>()) }

  /**
   * Koin builds the navigator with the host activity, resolved on first read.
   */
  val router: AppNavigator by inject { parametersOf(activity) }
}
