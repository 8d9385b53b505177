package app.episode.state

import error.ErrorInfo

/**
 * Error state.
 *
 * 錯誤狀態.
 */
sealed class ErrorState {

    /**
     * Reload error.
     *
     * 重新載入錯誤.
     *
     */
    class ReloadError(val errorInfo: ErrorInfo) : ErrorState()

    /**
     * Retry error.
     *
     * 重試錯誤.
     */
    class RetryError(val errorInfo: ErrorInfo) : ErrorState()

    /**
     * Server error.
     *
     * 伺服器錯誤.
     */
    class ServerError(val errorInfo: ErrorInfo) : ErrorState()

    /**
     * Client error.
     *
     * 用戶端錯誤.
     */
    class ClientError(val errorInfo: ErrorInfo) : ErrorState()

    /**
     * Unknown error.
     *
     * 未知錯誤.
     */
    object UnknownError : ErrorState()

    /**
     * Message error.
     *
     * 訊息錯誤.
     */
    class MessageError(val errorInfo: ErrorInfo) : ErrorState()
}
