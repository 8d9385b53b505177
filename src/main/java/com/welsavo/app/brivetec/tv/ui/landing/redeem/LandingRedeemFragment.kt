/*
 * Shows a redeem promotion landing screen on TV and forwards user actions to a view model obtained
 * through Koin. Once the view exists, two LiveData streams are observed: promotion info fills the
 * texts, the image and three landing buttons, while scene events close the landing, hide the view
 * or show an already-VIP alert. Each resume asks the view model to re-check the member state,
 * which is how the flow continues after the login screen returns.
 */
package com.welsavo.app.brivetec.tv.ui.landing.redeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.promo.Info as PromoInfo
import app.promo.PromoState
import app.imageutil.GlideHelper
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.landing.LandingButtons
import com.welsavo.app.brivetec.tv.ui.landing.LandingFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LandingRedeemFragment : LandingFragment() {

    /**
     * The navigator is handed to Koin as a runtime parameter; the view model's other constructor
     * arguments are resolved by Koin.
     */
    private val viewModelLazy = viewModel<LandingRedeemViewModel> { parametersOf(router) }

    override val viewModel: LandingRedeemViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_landing_redeem, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the login flow started by a redeem
        // click, so the view model can move its state forward.
        viewModel.screenResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindObservers()
    }

    private fun bindObservers() {
        // Observing with viewLifecycleOwner ties both subscriptions to the view, so they stop when
        // the view is destroyed and are set up again in the next onViewCreated.
        viewModel.infoLiveData.observe(viewLifecycleOwner) { renderInfo(it) }
        viewModel.sceneEventLiveData.observe(viewLifecycleOwner) { handleSceneEvent(it) }
    }

    private fun renderInfo(info: PromoInfo) {
        view?.findViewById<TextView>(R.id.promo_trial_days)?.run {
            text = info.trialDays.toString()
        }

        view?.findViewById<TextView>(R.id.promo_redeem_tip)?.run {
            text = info.title
        }

        view?.findViewById<ImageView>(R.id.iv_landing)?.run {
            GlideHelper.with(this)
                    .load(info.imageUrl)
                    .into(this)
        }

        // The primary button redeems, the secondary one calls skipClick and the tertiary one
        // ignoreClick; each handler only forwards to the view model.
        LandingButtons.bind(view)
                .setPrimaryText(info.actionText)
                .setPrimaryClickListener { onRedeemClick() }
                .setSecondaryText(getString(R.string.landing_btn_action_redeem))
                .setSecondaryClickListener { onSkipClick() }
                .setTertiaryText(getString(R.string.landing_btn_action_skip))
                .setTertiaryClickListener { onIgnoreClick() }
    }

    private fun onRedeemClick() {
        viewModel.redeemClick()
    }

    private fun onSkipClick() {
        viewModel.skipClick()
    }

    private fun onIgnoreClick() {
        viewModel.ignoreClick()
    }

    private fun handleSceneEvent(event: PromoState) {
        // The view model emits Loading right after every other event, and Loading falls into the
        // empty branch, so a re-attached observer gets Loading instead of replaying the last
        // event. Shown hides only this fragment's view while login runs.
        when (event) {
            is PromoState.Hidden -> closeLanding()
            is PromoState.Shown -> view?.visibility = View.GONE
            is PromoState.Failed -> showAlreadyVipDialog()
            else -> {}
        }
    }

    private fun showAlreadyVipDialog() {
        // Not cancelable, so the dialog ends only through the confirm button, which emits Hidden
        // and closes the landing.
        DialogFactory.buildAlertDialog(
                requireActivity(),
                R.drawable.ic_emoji_shy,
                getString(R.string.landing_redeem_already_vip_title),
                getString(R.string.landing_redeem_already_vip_msg),
                negativeText = null,
                positiveText = getString(R.string.dialog_confirm_btn),
                positiveListener = { onAlreadyVipConfirm() },
                cancelable = false
        ).show()
    }

    private fun onAlreadyVipConfirm(): Boolean {
        return viewModel.alreadyVipPositiveClick()
    }
}
