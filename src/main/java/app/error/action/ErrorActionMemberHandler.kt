/*
 * Forwards only the codes 90100, 90101 and 90102 to MemberManager.handleError; every other code is
 * ignored without side effects.
 */
package app.error.action

import app.partner.feature.MemberManager
import error.ErrorInfo

class ErrorActionMemberHandler(private val memberManager: MemberManager) : ErrorAction {

    override fun handleError(errorInfo: ErrorInfo) {
        when (errorInfo.code) {
            90100,
            90101,
            90102 -> memberManager.handleError(errorInfo)
        }
    }
}
