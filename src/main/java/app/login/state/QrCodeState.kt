package app.login.state

import android.graphics.Bitmap

/**
 * What a QR code screen shows: the spinner while a code is fetched, the user code and its QR
 * image once it is ready, or the retry group after a fetch failed.
 */
data class QrCodeState(
    val isLoading: Boolean,
    val userCode: String?,
    val bitmap: Bitmap?,
    val hasException: Boolean
)
