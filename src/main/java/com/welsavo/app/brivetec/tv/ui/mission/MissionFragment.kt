/*
 * Displays a QR code image with a loading indicator, both driven by MissionViewModel through
 * LiveData. The binding is created in onCreateView, and observers are attached in onViewCreated
 * against the view lifecycle, so updates stop when the view is destroyed. onStart2 opens the
 * content to D-pad focus and asks the view model to build the QR code. onStop2 blocks that focus
 * again.
 */
package com.welsavo.app.brivetec.tv.ui.mission

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.LoadingCardBinding
import callbacks.ActionCallbacks
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import scene.SceneState

class MissionFragment : LineBaseFragment(), ActionCallbacks {

    /**
     * Assigned in onCreateView; touching it in any callback before that throws because it is
     * lateinit.
     */
    private lateinit var binding: LoadingCardBinding

    private val viewModel by viewModel<MissionViewModel>()

    private fun observeLiveData() {
        viewModel.qrCodeBitmapLiveData.observe(viewLifecycleOwner, ::updateQrCodeImage)
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner, ::updateLoadingVisibility)
    }

    private fun updateQrCodeImage(qrCodeBitmap: Bitmap?) {
        // A null bitmap, which is the view model's initial value, clears the image.
        binding.leftIcon.setImageBitmap(qrCodeBitmap)
    }

    private fun updateLoadingVisibility(sceneState: SceneState) {
        // Any state other than Loading, such as Ready, hides the spinner.
        binding.missionQrcodeLoading.visibility =
            if (sceneState is SceneState.Loading) View.VISIBLE else View.GONE
    }

    override fun onStart2() {
        // Lets D-pad focus enter the content only while started; onStop2 blocks it again.
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Each call starts a fresh QR generation in the view model, so every start repeats the URL
        // shortening and rendering.
        viewModel.screenVisible()
    }

    override fun onStop2() {
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onHide() {
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onShow() {
    }

    override fun onRelease() {
        // Pulls focus back onto the content container.
        binding.contentLayout.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoadingCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
    }

    companion object {
        fun newInstance() = MissionFragment()
    }

}
