/*
 * Lists a recommendation's dramas in a row, built from the dialog router, drama id and
 * recommendation passed in the intent. The activity reports clicks and focus changes on the row to
 * RecommendationViewModel. It renders three streams from the view model: the caption, the drama
 * list, and top info for the drama in focus. Selecting a drama leads the view model to send new
 * top info, which bindTopInfo draws above the row. onResume tells the view model that the screen
 * is showing again.
 */
package com.welsavo.app.brivetec.tv.ui.recommendation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import app.database.model.DramaEntity
import app.recommendation.model.Recommendation
import app.tv.presenter2.DramaNormalPresenter
import app.ui.binding.RowListBinding
import app.util.ImageUrls
import com.bumptech.glide.Glide
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import info.TopInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Lists the dramas a recommendation holds, under the recommendation's title, with the selected
 * drama's details (poster, name, rating, episodes, introduction) above the row. Clicking a drama
 * opens it.
 */
class RecommendationActivity : LineBaseActivity() {

    companion object {
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_RECOMMENDATION = "extra_recommendation"

        /**
         * The recommendation travels as a Serializable extra; dramaId names the drama it was
         * made for.
         */
        fun createIntent(context: Context, dramaId: String, recommendation: Recommendation): Intent =
            Intent(context, RecommendationActivity::class.java).apply {
                putExtra(EXTRA_DRAMA_ID, dramaId)
                putExtra(EXTRA_RECOMMENDATION, recommendation)
            }
    }

    /**
     * The binding is inflated without a parent; onCreate makes its root the content view.
     */
    private val binding: RowListBinding by lazy(LazyThreadSafetyMode.NONE) {
        RowListBinding.inflate(layoutInflater, null, false)
    }

    /**
     * The extras are read when the view model is first created. A missing recommendation extra
     * makes the cast throw, so the intent should come from createIntent.
     */
    private val viewModel: RecommendationViewModel by viewModel {
        parametersOf(
            dialogRouter,
            intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty(),
            intent.getSerializableExtra(EXTRA_RECOMMENDATION) as Recommendation
        )
    }

    /**
     * The presenter draws each DramaEntity, and setItems in the observer replaces the adapter's
     * contents.
     */
    private val adapter = ArrayObjectAdapter(DramaNormalPresenter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The list is wired before observing, so the first drama list lands in an adapter that is
        // already attached.
        setupList()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    private fun setupList() {
        val bridgeAdapter = object : ItemBridgeAdapter(adapter) {
            override fun onBind(viewHolder: ViewHolder) {
                // The listener reads the holder's position at click time, so it stays right after
                // the list changes.
                viewHolder.itemView.setOnClickListener {
                    val position = viewHolder.bindingAdapterPosition
                    // A row whose item is not a DramaEntity ignores the click.
                    val drama = viewHolder.item as? DramaEntity ?: return@setOnClickListener
                    viewModel.itemClick(position, drama)
                }
            }

            override fun onUnbind(viewHolder: ViewHolder) {
                // Clearing the listener leaves a recycled view with no click action until it is
                // bound again.
                viewHolder.itemView.setOnClickListener(null)
            }
        }
        binding.itemList.adapter = bridgeAdapter
        binding.itemList.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // Each focus move reports the row position, and the view model answers through
                // topInfoLiveData.
                viewModel.itemSelected(position)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.recommendationTextLiveData.observe(this) { binding.captionView.text = it }
        viewModel.recommendationsLiveData.observe(this) { dramas ->
            adapter.setItems(dramas, null)
            // Focus moves to the row after each new list, so the remote's keys act on the dramas.
            binding.itemList.requestFocus()
        }
        viewModel.topInfoLiveData.observe(this) { bindTopInfo(it) }
    }

    private fun bindTopInfo(info: TopInfo) = with(binding) {
        // With no thumbnail, any pending Glide load is cancelled and the image is cleared, so an
        // earlier drama's poster does not stay.
        if (info.thumbnailUrl.isNullOrEmpty()) {
            Glide.with(this@RecommendationActivity).clear(iconView)
            iconView.setImageDrawable(null)
        } else {
            // The thumbnail URL is rewritten to its large size before loading.
            Glide.with(this@RecommendationActivity)
                .load(ImageUrls.replaceSize(info.thumbnailUrl, "large"))
                .into(iconView)
        }
        titleView.text = info.title
        subtitleView.text = info.score
        // An empty score, episode or description hides its view rather than leaving a blank space.
        subtitleView.isVisible = info.score.isNotEmpty()
        valueView.text = info.episode
        valueView.isVisible = info.episode.isNotEmpty()
        footerInclude.titleText.text = info.description
        footerInclude.titleText.isVisible = info.description.isNotEmpty()
    }
}
