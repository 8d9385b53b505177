/*
 * Outcomes of a load. Failure and ErrorState both carry an ErrorInfo.
 */
package ui

import error.ErrorInfo

sealed class LoadResult {
    class Failure(val errorInfo: ErrorInfo) : LoadResult()

    object Loading : LoadResult()

    object Empty : LoadResult()

    class ErrorState(val errorInfo: ErrorInfo) : LoadResult()

    object Success : LoadResult()
}
