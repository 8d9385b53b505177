package verification

import android.graphics.Bitmap

/**
 * What the verify-account screen shows: a spinner, the QR code to scan (with its user code as
 * label), that code again behind the failure dialog, or an error.
 */
sealed class SceneState {
    object Loading : SceneState()
    data class QrCodeReady(val label: String, val bitmap: Bitmap) : SceneState()
    data class QrCodeRetry(val state: SceneState) : SceneState()
    object Error : SceneState()
}
