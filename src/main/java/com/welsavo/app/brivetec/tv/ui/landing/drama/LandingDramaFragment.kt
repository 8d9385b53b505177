/*
 * Shows the drama landing screen by inflating fragment_landing_drama and, once the view exists,
 * observing LandingDramaViewModel for display info and scene events. Display info fills the title,
 * price and thumbnail views and sets up three buttons. Clicks on those buttons go to the view
 * model's redirect, skip and ignore actions. A Finish scene event calls closeLanding, and every
 * other event is ignored.
 */
package com.welsavo.app.brivetec.tv.ui.landing.drama

import com.welsavo.app.brivetec.tv.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.imageutil.GlideHelper
import com.welsavo.app.brivetec.tv.ui.landing.LandingButtons
import com.welsavo.app.brivetec.tv.ui.landing.LandingFragment
import scene.AdStateEvent
import scene.LandingDisplayInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LandingDramaFragment : LandingFragment() {
    /**
     * Only the navigator is passed explicitly; Koin supplies the other view model constructor
     * arguments.
     */
    override val viewModel: LandingDramaViewModel by viewModel {
        parametersOf(router)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts after super.onViewCreated, so viewLifecycleOwner and the inflated
        // views exist when LiveData delivers its stored value, which can happen at once if the
        // view model already holds info.
        observeLiveData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_landing_drama, container, false)
    }

    private fun observeLiveData() {
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed, and the latest values are replayed when the view is recreated.
        viewModel.infoLiveData.observe(viewLifecycleOwner) {
            bindInfo(it)
        }

        viewModel.sceneEventLiveData.observe(viewLifecycleOwner) {
            handleSceneEvent(it)
        }
    }

    private fun bindInfo(info: LandingDisplayInfo) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = info.title
        view?.findViewById<TextView>(R.id.tvPrice)?.text = info.price

        // If the thumbnail view is absent, no image load is started.
        view?.findViewById<ImageView>(R.id.ivThumbnail)?.let {
            GlideHelper.using(it).load(info.imageUrl).into(it)
        }

        // Labels and handlers pair by position: the primary button uses the view model's action
        // text and redirects, the secondary calls skip and the tertiary calls ignore.
        LandingButtons.bind(view)
            .setPrimaryText(info.actionText)
            .setPrimaryClickListener(::onRedirectClick)
            .setSecondaryText(getString(R.string.landing_button_subscribe_plan))
            .setSecondaryClickListener(::onSkipClick)
            .setTertiaryText(getString(R.string.landing_button_skip_week_advance))
            .setTertiaryClickListener(::onIgnoreClick)
    }

    /**
     * The View parameter is unused; it only lets the method reference match the click listener
     * signature.
     */
    private fun onRedirectClick(view: View) {
        viewModel.redirectClick()
    }

    private fun onSkipClick(view: View) {
        viewModel.skipClick()
    }

    private fun onIgnoreClick(view: View) {
        viewModel.ignoreClick()
    }

    private fun handleSceneEvent(event: AdStateEvent) {
        when (event) {
            // Idle, which the view model stores right after each Finish, falls to the else branch,
            // so replayed values do not close the screen again.
            AdStateEvent.Finish -> closeLanding()
            else -> Unit
        }
    }
}
