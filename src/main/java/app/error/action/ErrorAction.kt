package app.error.action

import error.ErrorInfo

/**
 * App 錯誤處理。
 *
 * @see ErrorActionDefault
 */
interface ErrorAction {
    /**
     * Each shown implementation acts only on the codes it lists and ignores the rest.
     */
    fun handleError(errorInfo: ErrorInfo)
}
