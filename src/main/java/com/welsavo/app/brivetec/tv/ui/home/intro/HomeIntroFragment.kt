package com.welsavo.app.brivetec.tv.ui.home.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.drama.display.WatchItem
import app.tv.presenter.PresenterCallbacks
import app.ui.binding.InfoRowBinding
import app.util.ImageUrls
import com.bumptech.glide.Glide
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import introinfo.IntroTopInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Drama intro tab fragment for the home screen: shows the focused item's picture, name, rating,
 * episodes and introduction. The home screen hands it each focused item through [bind].
 */
class HomeIntroFragment : LineBaseFragment(), PresenterCallbacks {

    private val viewModel: HomeIntroViewModel by viewModel()
    private lateinit var binding: InfoRowBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getTopInfoLiveData().observe(viewLifecycleOwner) { bindTopInfo(it) }
    }

    private fun bindTopInfo(topInfo: IntroTopInfo) = with(binding) {
        if (topInfo.image.isNullOrEmpty()) {
            Glide.with(this@HomeIntroFragment).clear(iconView)
            iconView.setImageDrawable(null)
        } else {
            Glide.with(this@HomeIntroFragment)
                .load(ImageUrls.replaceSize(topInfo.image, "large"))
                .into(iconView)
        }
        titleView.text = topInfo.name
        labelView.text = topInfo.score
        labelView.isVisible = topInfo.score.isNotEmpty()
        subtitleView.text = topInfo.eps
        subtitleView.isVisible = topInfo.eps.isNotEmpty()
        valueView.text = topInfo.description
        valueView.isVisible = topInfo.description.isNotEmpty()
    }

    override fun bind(item: Any) {
        // The home rows hold WatchItems only; the view model ignores kinds it does not show.
        viewModel.screenUpdate(item as WatchItem)
    }

    companion object {
        /** Creates a new empty fragment; its data comes through [bind]. */
        fun create(): HomeIntroFragment {
            return HomeIntroFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
