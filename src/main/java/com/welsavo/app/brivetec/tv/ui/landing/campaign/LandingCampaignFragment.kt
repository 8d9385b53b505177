/*
 * Shows a campaign landing dialog whose content comes entirely from the view model's live data:
 * the campaign text and image, a QR code bitmap, an error scene state and load events. The
 * observers use the view lifecycle, so updates stop once the view is destroyed. Binding the info
 * wires the primary button to ignore and the secondary button to skip. Both clicks go to the view
 * model, and a Loading event closes the dialog.
 */
package com.welsavo.app.brivetec.tv.ui.landing.campaign

import com.welsavo.app.brivetec.tv.R
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.imageutil.GlideHelper
import com.welsavo.app.brivetec.tv.ui.landing.LandingButtons
import com.welsavo.app.brivetec.tv.ui.landing.LandingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.state.CampaignInfo
import ui.state.ErrorState
import ui.state.LoadState

class LandingCampaignFragment : LandingFragment() {

    override val viewModel: LandingCampaignViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_airplay_suggesion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData()
    }

    private fun observeLiveData() {
        viewModel.infoLiveData.observe(viewLifecycleOwner) { data ->
            bindInfo(data)
        }
        viewModel.qrCodeBitmapLiveData.observe(viewLifecycleOwner) { bitmap ->
            applyQrCode(bitmap)
        }
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner) { sate ->
            applySceneState(sate)
        }
        viewModel.sceneEventLiveData.observe(viewLifecycleOwner) { event ->
            handleSceneEvent(event)
        }
    }

    private fun bindInfo(data: CampaignInfo) {
        view?.findViewById<TextView>(R.id.title)?.text = data.title
        view?.findViewById<TextView>(R.id.subTitle)?.text = data.subtitle
        view?.findViewById<ImageView>(R.id.image)?.let {
            GlideHelper.with(it)
                .load(data.imageUrl)
                .into(it)
        }

        // The tertiary button is never given a listener here, so it keeps whatever visibility the
        // layout declares.
        LandingButtons.bind(view)
            .setSecondaryText(getString(R.string.action_skip_airplay_campaign))
            .setSecondaryClickListener(::onSkipClick)
            .setPrimaryText(getString(R.string.action_ignore_airplay_campaign))
            .setPrimaryClickListener(::onIgnoreClick)
    }

    /**
     * The view parameter is there only so the method reference fits View.OnClickListener.
     */
    private fun onSkipClick(view: View) {
        viewModel.skipClick()
    }

    private fun onIgnoreClick(view: View) {
        viewModel.ignoreClick()
    }

    private fun applyQrCode(bitmap: Bitmap?) {
        // A null bitmap clears the QR code image.
        view?.findViewById<ImageView>(R.id.qrcode)?.setImageBitmap(bitmap)
    }

    private fun applySceneState(state: ErrorState) {
        // Any state other than ErrorState.Shown hides the error scene.
        view?.findViewById<View>(R.id.errorStateScene)?.visibility =
            if (state is ErrorState.Shown) View.VISIBLE else View.GONE
    }

    private fun handleSceneEvent(event: LoadState) {
        // Only Loading is acted on. It closes the landing, and the resulting onDismiss calls the
        // registered dismiss listener.
        when (event) {
            is LoadState.Loading -> closeLanding()
            else -> Unit
        }
    }
}
