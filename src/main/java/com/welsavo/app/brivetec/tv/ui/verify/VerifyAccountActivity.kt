/*
 * Shows the account-verification screen in Compose, rendering a QR code, a loading state or a
 * failure dialog from the view model's scene state, which is collected with lifecycle awareness. A
 * one-off event stream is collected separately; VerifySuccess sets RESULT_OK and finishes, so a
 * caller that started this from createIntent receives the result. The button, dismissing the
 * dialog and the dialog's login-again action all call fetchQRCode.
 */
package com.welsavo.app.brivetec.tv.ui.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import app.ui.option.VerifyAccountFailDialog
import kotlinx.coroutines.flow.FlowCollector
import verification.SceneState
import verification.ViewEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyAccountActivity : LineBaseActivity() {

    private val viewModel: VerifyAccountViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val sceneState = viewModel.sceneStateFlow.collectAsStateWithLifecycle()

            // Keyed on Unit, so collection starts once when this enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                viewModel.eventFlow.collect(object : FlowCollector<ViewEvent> {
                    override suspend fun emit(value: ViewEvent) {
                        when (value) {
                            is ViewEvent.VerifySuccess -> {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                })
            }

            // QrCodeRetry wraps an inner state, and unwrapping it keeps the QR code visible behind
            // the failure dialog when that inner state is QrCodeReady. Otherwise the label and the
            // bitmap are null.
            val qrCodeReadyScene = when (val state = sceneState.value) {
                is SceneState.QrCodeRetry -> state.state
                else -> state
            }.let { it as? SceneState.QrCodeReady }

            val qrcodeText = qrCodeReadyScene?.label
            val bitmap = qrCodeReadyScene?.bitmap
            val isLoading = sceneState.value is SceneState.Loading

            verifyAccount(
                currUrl = qrcodeText,
                bitmap = bitmap,
                loading = isLoading,
                onClick = { viewModel.fetchQRCode() }
            )

            if (sceneState.value is SceneState.QrCodeRetry) {
                VerifyAccountFailDialog(
                    onDismissRequest = { viewModel.fetchQRCode() },
                    onLoginAgainRequest = { viewModel.fetchQRCode() }
                )
            }
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, VerifyAccountActivity::class.java)
    }
}
