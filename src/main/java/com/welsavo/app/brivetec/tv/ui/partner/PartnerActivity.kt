/*
 * Shows a partner feature's title, description and one button per shortcut intent, and closes
 * itself on a Confirm scene event or when a launched shortcut activity returns. The PartnerFeature
 * arrives as an intent extra. createParameters reads it and passes it, with dialogRouter, to
 * PartnerViewModel, which sends it back through partnerFeatureLiveData for rendering. Button
 * clicks go to viewModel.actionClick, which starts the shortcut under request code 5489, and
 * onActivityResult finishes the page on that code.
 */
package com.welsavo.app.brivetec.tv.ui.partner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.partner.SyvaNex
import app.ui.binding.ContentCardBinding
import app.ui.binding.FrameButtonBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import uistate.DialogAction

/**
 * A page to present the member partner inside.
 *
 * Call [PartnerActivity.createIntent] to construct the intent.
 * @see PartnerActivity.createIntent
 */
class PartnerActivity : LineBaseActivity() {

    companion object {
        /**
         * The extra key must match the one read in createParameters, or the view model receives no
         * feature.
         */
        fun createIntent(context: Context, partnerFeature: PartnerFeature): Intent {
            return Intent(context, PartnerActivity::class.java).apply {
                putExtra("extra_partner_feature", partnerFeature)
            }
        }
    }

    private val binding: ContentCardBinding by lazy(LazyThreadSafetyMode.NONE) {
        ContentCardBinding.inflate(layoutInflater)
    }

    /**
     * Parameters are built on first access, which bindObservers triggers from onCreate, so the
     * launching intent is already available.
     */
    private val viewModel: PartnerViewModel by viewModel { createParameters() }

    private fun bindObservers() {
        // The view model seeds this stream with Cancel, so the first value delivered falls into
        // the no-op branch and does not close the page.
        viewModel.sceneEventLiveData.observe(this) {
            handleSceneEvent(it)
        }
        viewModel.partnerFeatureLiveData.observe(this) {
            renderPartnerFeature(it)
        }
    }

    /**
     * Handle all scene event triggered by internal change.
     *
     * @param dialogAction Represents scene events which are supported.
     * @see DialogAction
     */
    private fun handleSceneEvent(dialogAction: DialogAction) {
        // Only Confirm has an effect; every other action is ignored.
        when (dialogAction) {
            is DialogAction.Confirm -> {
                finish()
            }
            else -> {
                // no-op
            }
        }
    }

    private fun renderPartnerFeature(partnerFeature: PartnerFeature) {
        // Header texts are set only when shortcuts exist; otherwise they keep their layout
        // defaults while the container is still cleared below.
        if (partnerFeature.hasShortcutIntents()) {
            partnerFeature.apply {
                // An empty vasTitle falls back to the login_partner string, so the subtitle is
                // never left blank.
                if (vasTitle.isEmpty()) {
                    binding.subtitleText.text = getString(R.string.login_partner)
                } else {
                    binding.subtitleText.text = vasTitle
                }
                binding.titleText.text = vasDescription
            }
        }
        // Clearing first keeps a re-emitted feature from stacking a second set of buttons.
        binding.container.removeAllViews()
        for (intent in partnerFeature.getShortcutIntents()) {
            // Each loop pass inflates its own button layout, so every shortcut gets a separate
            // view.
            val itemBinding: FrameButtonBinding by lazy(LazyThreadSafetyMode.NONE) {
                FrameButtonBinding.inflate(layoutInflater)
            }
            itemBinding.button.text = intent.label
            itemBinding.button.setOnClickListener { onSyvaNexClick(intent, it) }
            // Buttons are sized to their label rather than stretched across the container.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.container.addView(itemBinding.root, params)
        }
    }

    private fun onSyvaNexClick(syvaNex: SyvaNex, view: View) {
        viewModel.actionClick(syvaNex)
    }

    /**
     * Create parameters for view model.
     */
    private fun createParameters(): ParametersHolder {
        // This is the same key written by createIntent; the value is passed on unchecked.
        val partnerFeature = intent.getParcelableExtra<PartnerFeature>("extra_partner_feature")
        return parametersOf(partnerFeature, dialogRouter)
    }

    /**
     * Close this page when the activity started by [PartnerViewModel.actionClick]
     * (request code 5489) returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5489 is the code passed in PartnerViewModel.actionClick; results for any other code are
        // left to the base class.
        if (requestCode == 5489) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindObservers()
    }
}
