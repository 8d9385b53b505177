/*
 * Runs the QR-code login screen as a thin view over LoginViewModel. The view model is built lazily
 * from the launch source name and the dialog router. onCreate inflates the layout and wires up the
 * back handler, the retry button and two LiveData observers, and onResume reports to the view
 * model each time the screen comes back. The QR state stream drives the loading, error, bitmap and
 * user-code views, and a Finish scene event closes the activity.
 */
package com.welsavo.app.brivetec.tv.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.androidext.consumeIntentExtra
import app.login.state.SceneEvent
import app.ui.binding.ContentStateBinding
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginActivity : LineBaseActivity() {

    /**
     * Built on first access in onCreate. A missing source name becomes an empty string before it
     * is passed to the view model.
     */
    private val viewModel: LoginViewModel by viewModel {
        val sourceName = intent.consumeIntentExtra(EXTRA_SOURCE_NAME) ?: ""
        parametersOf(sourceName, dialogRouter)
    }

    private val binding: ContentStateBinding by lazy(LazyThreadSafetyMode.NONE) {
        ContentStateBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        viewModel.screenCreate()
        registerBackCallback()
        bindRetryClick()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()

        viewModel.screenResume()
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // Finishes any activities the two references still hold before finishing itself,
                // so one back press closes them along with this screen.
                fastActivityRef?.get()?.finish()
                officialActivityRef?.get()?.finish()
                finish()
            }
        })
    }

    private fun bindRetryClick() {
        binding.loginQrcodeRetry.setOnClickListener { viewModel.qrcodeRetryClick() }
    }

    private fun observeLiveData() {
        viewModel.getQRCodeWrapperLiveData().observe(this) { state ->
            binding.loginQrcodeLoading.isVisible = state.isLoading
            // Each emission sets every view from one state. For example, hasException true shows
            // the retry group and button and deactivates the image, and the retry button then asks
            // for focus.
            binding.loginQrcodeRetryGroup.isVisible = state.hasException
            binding.logoImage.setImageBitmap(state.bitmap)
            binding.logoImage.isActivated = !state.hasException
            binding.nameText.text = state.userCode
            binding.loginQrcodeRetry.isVisible = state.hasException
            binding.loginQrcodeRetry.requestFocus()
        }
        // Only Finish acts here. The initial Idle value and any other event are ignored.
        viewModel.getSceneEventLiveData().observe(this) { sceneEvent ->
            if (sceneEvent == SceneEvent.Finish) {
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_SOURCE_NAME = "extra_source_name"

        /**
         * A null sourceName is stored as is and becomes an empty string when the view model is
         * created.
         */
        fun createIntent(context: Context, sourceName: String?): Intent =
            Intent(context, LoginActivity::class.java).apply { putExtra(EXTRA_SOURCE_NAME, sourceName) }
    }
}
