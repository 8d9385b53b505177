package error

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider

/**
 * When code is 0, statusCode takes its place. With code 0 and statusCode 404, both lookups use
 * 404.
 */
data class ErrorInfo(
        private val provider: ResourceProvider,
        val throwable: Throwable,
        val code: Int,
        private val statusCode: Int = 0,
        val errorMessage: String? = null
) {
    /** The text shown to the user, as built by buildMessage(). */
    val message: String
        get() = buildMessage()

    // Falls back to the HTTP status code when no error code is set
    fun buildMessage() = when (code) {
        // Code 4013 puts the message first and the code on a new line; all other codes put the
        // code first.
        4013 -> provider.getErrorMessage(code, R.string.error_message) + "\n" + provider.getString(R.string.error_code, code)
        else -> provider.getString(R.string.error_code, if (code != 0) code else statusCode) + provider.getErrorMessage(if (code != 0) code else statusCode, R.string.error_message)
    }
}
