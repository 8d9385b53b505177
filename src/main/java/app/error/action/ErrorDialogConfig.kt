/*
 * Maps an error code to the string resources of an error dialog. fromErrorInfo knows only 90100,
 * 90101 and 90102, the same codes ErrorActionMemberHandler forwards, and returns null for anything
 * else. ErrorDialogMessageConfig fixes the title, confirm and cancel labels and lets only the
 * message vary.
 */
package app.error.action

import androidx.annotation.StringRes
import com.welsavo.app.brivetec.tv.R
import error.ErrorInfo

sealed class ErrorDialogConfig(
    @StringRes val titleResId: Int?,
    @StringRes val messageResId: Int?,
    @StringRes val positiveResId: Int?,
    @StringRes val negativeResId: Int?
) {
    companion object {
        /**
         * A null result means no dialog is defined for the code, e.g. 1020 yields null here even
         * though ErrorActionDefault shows a Toast for it.
         */
        fun fromErrorInfo(errorInfo: ErrorInfo): ErrorDialogConfig? {
            return when (errorInfo.code) {
                90100 -> {
                    ErrorDialogMessageConfig(R.string.common_dialog_error_api_not_valid_credentials)
                }
                90101 -> {
                    ErrorDialogMessageConfig(R.string.common_dialog_error_api_bootstrap_version_expired)
                }
                90102 -> {
                    ErrorDialogMessageConfig(R.string.common_dialog_account_disabled)
                }
                else -> null
            }
        }
    }

    /**
     * The caller supplies only the message resource, which may be null; the title, positive and
     * negative labels are always the common ones below.
     */
    class ErrorDialogMessageConfig(
        @StringRes messageResId: Int?
    ) : ErrorDialogConfig(
        titleResId = R.string.common_dialog_error_title,
        messageResId = messageResId,
        positiveResId = R.string.common_dialog_confirm,
        negativeResId = R.string.common_dialog_cancel
    )
}
