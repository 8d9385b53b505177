/*
 * Shows an upgrade panel whose content follows a Banner scene state published by the view model,
 * and sends button clicks back to the view model. Once the view is created, click listeners are
 * bound and the scene LiveData is observed with the view lifecycle, so each new scene redraws the
 * panel. The onStart2 and onStop2 hooks switch whether children of the content layout can take
 * focus. onStart2 also tells the view model that the page became visible.
 */
package com.welsavo.app.brivetec.tv.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import banner.Banner
import app.ui.binding.ButtonPanelBinding
import callbacks.ActionCallbacks
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpgradeFragment : LineBaseFragment(), ActionCallbacks {
    companion object {
        fun newInstance(): UpgradeFragment = UpgradeFragment()
    }

    /**
     * The navigator is passed to Koin as the view model's construction parameter.
     */
    private val viewModel: UpgradeViewModel by viewModel { parametersOf(router) }

    private lateinit var binding: ButtonPanelBinding

    override fun onDismiss() {
        // Do nothing.
    }

    override fun onShow() {
        // Do nothing.
    }

    override fun onHide() {
        // Do nothing.
    }

    /**
     * Descendant focus is allowed only while the panel is started. Between onStop2 and the next
     * onStart2, focus cannot land on this panel's buttons.
     */
    override fun onStart2() {
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        viewModel.pageVisible()
    }

    override fun onStop2() {
        binding.contentLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * Focus goes to the content layout itself rather than to any particular button.
     */
    override fun onRelease() {
        binding.contentLayout.requestFocus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ButtonPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.bindClickListeners()
        this.observeSceneState()
    }

    private fun bindClickListeners() {
        binding.button2.setOnClickListener {
            viewModel.purchaseButtonClick()
        }
        binding.upgradeRedeemCodeButton.setOnClickListener {
            viewModel.redeemCodeButtonClick()
        }
        binding.upgradeHatvBindButton.setOnClickListener {
            // The button's current label, as set by renderScene, is passed to the trace call, so
            // the event records the text that was shown.
            viewModel.bindAccountButtonClick()
            viewModel.traceBindAccountButtonClickEvent(binding.upgradeHatvBindButton.text.toString())
        }
    }

    private fun observeSceneState() {
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner) {
            this.renderScene(it)
        }
    }

    /**
     * Every visibility is first reset from the scene type alone, and the when block then overrides
     * it for Content. Without this reset, views from a previous scene would stay visible. Notice
     * and Prompt show the purchase group and the redeem button and hide the purchased views, while
     * Content does the reverse.
     */
    private fun renderScene(scene: Banner) {
        // baseline
        val showPurchase = (scene is Banner.Notice || scene is Banner.Prompt)
        binding.upgradePurchaseGroup.isVisible = showPurchase
        binding.upgradeRedeemCodeButton.isVisible = showPurchase
        binding.upgradePurchasedGroup.isVisible = scene is Banner.Content
        binding.upgradePurchasedName.isVisible = scene is Banner.Content
        binding.upgradeHatvBindButton.isVisible = false

        when (scene) {
            is Banner.Notice -> {
                binding.textView8.text = scene.title
                binding.button2.text = scene.buttonText
            }
            is Banner.Prompt -> {
                binding.textView8.text = scene.title
                binding.button2.text = scene.buttonText
            }
            is Banner.Content -> {
                // When isHaTvVip is true, the purchased name is hidden and the bind button is
                // shown with the scene's description and button text. When it is false, only the
                // name is shown and filled, and the bind button stays hidden from the baseline.
                binding.upgradePurchasedName.isVisible = !scene.isHaTvVip
                binding.upgradeHatvBindButton.isVisible = scene.isHaTvVip

                if (scene.isHaTvVip) {
                    binding.textView5.text = scene.description
                    binding.upgradeHatvBindButton.text = scene.buttonText
                    // The button is shown whatever the value of buttonEnabled. That flag only
                    // decides whether the button can take focus.
                    binding.upgradeHatvBindButton.isFocusable = scene.buttonEnabled
                } else {
                    binding.upgradePurchasedName.text = scene.name
                }
            }
        }
    }
}
