/*
 * Base for full-screen landing dialogs. A factory picks the concrete dialog fragment from the
 * landing type and puts the landing info into its arguments. onCreate reads that info back and
 * hands it to the subclass's view model. If the info is missing, the error is logged, recorded
 * with Crashlytics and the dialog dismisses itself. One dismiss listener can be registered;
 * onDismiss calls it and then clears it.
 */
package com.welsavo.app.brivetec.tv.ui.landing

import logging.Logger
import app.landing.model.LandingInfo
import model.LandingType
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import com.welsavo.app.brivetec.tv.arch.LineBaseDialogFragment
import com.welsavo.app.brivetec.tv.ui.landing.campaign.LandingCampaignFragment
import com.welsavo.app.brivetec.tv.ui.landing.drama.LandingDramaFragment
import com.welsavo.app.brivetec.tv.ui.landing.redeem.LandingRedeemFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The abstract class of Landing page fragment
 */
abstract class LandingFragment : LineBaseDialogFragment() {

    companion object {

        /**
         * Returns null for any landing type other than Drama, Redeem or Campaign, and in that case
         * no arguments are set.
         */
        fun create(info: LandingInfo): LandingFragment? {
            val fragment = when (LandingType.from(info.type)) {
                LandingType.Drama -> LandingDramaFragment()
                LandingType.Redeem -> LandingRedeemFragment()
                LandingType.Campaign -> LandingCampaignFragment()
                else -> null
            }

            // This key must match the one onCreate reads back with getSerializable.
            fragment?.arguments = bundleOf(
                "extra_landing_info" to info
            )

            return fragment
        }
    }

    private val tag = "LandingFragment"
    private var onDismissListener: (() -> Unit)? = null

    abstract val viewModel: LandingViewModel

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    /**
     * Closes the landing page; onDismiss then calls the registered dismiss listener.
     */
    protected fun closeLanding() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make dialog full screen
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper_NoTitleBar_Fullscreen)

        // The safe cast yields null both when the key is absent and when the stored value is not a
        // LandingInfo.
        val landingInfo = requireArguments().getSerializable("extra_landing_info") as? LandingInfo
        if (landingInfo != null) {
            viewModel.screenCreate(landingInfo)
        } else {
            val e = RuntimeException("Dismissing landing page cause by null info")
            Logger.error(tag, "Launching landing page occur exception.", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
        // Clearing the listener after the call means a registered listener fires at most once.
        onDismissListener = null
    }
}
