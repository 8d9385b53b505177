/*
 * Builds its whole view in code, a scroll view over one vertical column, and fills it only from
 * the view model. Each LiveData observer either writes a view or replaces the items of one of the
 * five row adapters, and each click or episode selection is handed back to the view model. The
 * lifecycle is passed on as screenCreate, screenStart and screenResume. A player result for
 * REQUEST_ABOVE_SCREEN is unpacked and its recommendation and above-screen data go to the view
 * model.
 */
package com.welsavo.app.brivetec.tv.ui.info

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import app.database.model.DramaEntity
import app.episode.state.EpisodeEvent
import app.episode.state.EpisodeInfo
import app.episode.state.EpisodeMessage
import app.episode.state.EpisodeShortcut
import app.episode.state.ErrorState
import app.tv.presenter2.DramaNormalPresenter
import app.util.ImageUrls
import com.bumptech.glide.Glide
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import drama.model.Episode
import error.ErrorHandlerChain
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import playback.start.StartPlaybackOp

/**
 * The drama info screen: poster, name, rating, episode status, actors and introduction; the watch
 * (or continue) and favourite buttons; the episode list with its shortcut buttons; the trailers
 * and behind-the-scenes clips; and the dramas recommended with it. Everything shown comes from
 * [DramaInfoViewModel].
 */
class DramaInfoActivity : LineBaseActivity() {

    companion object {
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_START_PLAYBACK_OP = "extra_start_playback_op"

        /** The request code the player answers with the above-screen data. */
        private const val REQUEST_ABOVE_SCREEN = 5487

        /**
         * startPlaybackOp, when given, asks the screen to start playback once the drama has
         * loaded.
         */
        fun createIntent(
            context: Context,
            dramaId: String,
            source: String?,
            startPlaybackOp: StartPlaybackOp?
        ): Intent = Intent(context, DramaInfoActivity::class.java).apply {
            putExtra(EXTRA_DRAMA_ID, dramaId)
            putExtra(EXTRA_SOURCE, source)
            // The view model's parameters read this back with getSerializableExtra and a cast, so
            // the op travels as a Serializable, and a null op reads back as null.
            putExtra(EXTRA_START_PLAYBACK_OP, startPlaybackOp)
        }
    }

    /**
     * Built on first use, which is setScreenListener in onCreate, when the intent is already set.
     * A missing id or source is passed as an empty string rather than null. The five values reach
     * the view model's definition in this order.
     */
    private val viewModel: DramaInfoViewModel by viewModel {
        parametersOf(
            this,
            intent.getStringExtra(EXTRA_DRAMA_ID).orEmpty(),
            intent.getStringExtra(EXTRA_SOURCE).orEmpty(),
            intent.getSerializableExtra(EXTRA_START_PLAYBACK_OP) as StartPlaybackOp?,
            dialogRouter
        )
    }

    /**
     * All assigned in createContentView. The observers write to them, so observeViewModel must not
     * run before the content view is built.
     */
    private lateinit var posterImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var infoText: TextView
    private lateinit var actorText: TextView
    private lateinit var introText: TextView
    private lateinit var watchButton: Button
    private lateinit var favoriteButton: Button
    private lateinit var episodeGrid: HorizontalGridView
    private lateinit var shortcutGrid: HorizontalGridView
    private lateinit var recommendationTitle: TextView

    private val shortcutAdapter = ArrayObjectAdapter(ButtonPresenter())
    /**
     * Kept apart from its adapter so that the user packages and watch records can be set on it
     * later. Lazy, so the Koin lookup waits until createContentView first touches episodeAdapter.
     */
    private val episodePresenter by lazy { EpisodeListPresenter(get()) }
    private val episodeAdapter by lazy { ArrayObjectAdapter(episodePresenter) }
    private val trailerAdapter = ArrayObjectAdapter(TrailerPresenter())
    private val recommendationAdapter = ArrayObjectAdapter(DramaNormalPresenter())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes first because the observers set up two lines below write straight into the views
        // made here.
        setContentView(createContentView())
        setScreenListener(viewModel)
        observeViewModel()
        viewModel.screenCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.screenStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.screenResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful player answer to REQUEST_ABOVE_SCREEN that carries data is read; any
        // other result stops after the superclass call.
        if (requestCode != REQUEST_ABOVE_SCREEN || resultCode != RESULT_OK || data == null) return
        // The v2 player answers with its drama and whether that drama's trailing recommendation is due.
        if (data.getBooleanExtra("extra_is_show_recommend", false)) data.getStringExtra("extra_drama_id")
            ?.let { viewModel.screenReceiveDataFromAboveScreen(PlayerBackManager.AboveScreenData.Recommendation(it)) }
        // On API 33 and up, the typed getParcelableExtra returns null for a parcel of another
        // class. Below that, the safe cast gives the same null.
        val aboveScreenData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getParcelableExtra("extra_above_screen_data", PlayerBackManager.AboveScreenData::class.java)
        } else {
            @Suppress("DEPRECATION")
            data.getParcelableExtra<Parcelable>("extra_above_screen_data") as? PlayerBackManager.AboveScreenData
        }
        // One result can carry both the recommendation flag and this parcel, and then the view
        // model gets the recommendation first. With no parcel, only the recommendation is passed
        // on.
        aboveScreenData ?: return
        viewModel.screenReceiveDataFromAboveScreen(aboveScreenData)
    }

    private fun createContentView(): View {
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        posterImage = ImageView(this).apply { adjustViewBounds = true }
        titleText = TextView(this)
        infoText = TextView(this)
        actorText = TextView(this)
        introText = TextView(this)
        // The click lambdas reach the view model only when pressed, so building the views does not
        // create it.
        watchButton = Button(this).apply { setOnClickListener { viewModel.watchRecordClick() } }
        favoriteButton = Button(this).apply { setOnClickListener { viewModel.favoriteClick() } }
        val buttons = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(watchButton)
            addView(favoriteButton)
        }
        shortcutGrid = createRow(shortcutAdapter) { _, item ->
            (item as? EpisodeShortcut)?.let { viewModel.episodeShortcutClick(it) }
        }
        episodeGrid = createRow(episodeAdapter) { _, item ->
            (item as? Episode)?.let { viewModel.episodeClick(it) }
        }.apply {
            // Each move of the episode selection reports its adapter position, separately from
            // clicks.
            setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(
                    parent: RecyclerView,
                    child: RecyclerView.ViewHolder?,
                    position: Int,
                    subposition: Int
                ) {
                    viewModel.episodeSelected(position)
                }
            })
        }
        val trailerGrid = createRow(trailerAdapter) { position, _ -> viewModel.trailOrBtsClick(position) }
        recommendationTitle = TextView(this)
        val recommendationGrid = createRow(recommendationAdapter) { position, item ->
            (item as? DramaEntity)?.let { viewModel.recommendationClick(position, it) }
        }
        // The order of this list is the top-to-bottom order on screen.
        listOf(
            posterImage, titleText, infoText, actorText, introText, buttons,
            shortcutGrid, episodeGrid, trailerGrid, recommendationTitle, recommendationGrid
        ).forEach { column.addView(it) }
        // isFillViewport stretches the column to the screen's height when its content is shorter.
        // The column spans the full width and wraps its height so it can scroll.
        return ScrollView(this).apply {
            isFillViewport = true
            addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * A horizontal row showing adapter's items; a click reports the item and its position at the
     * time of the click.
     */
    private fun createRow(
        adapter: ArrayObjectAdapter,
        onClick: (position: Int, item: Any?) -> Unit
    ): HorizontalGridView = HorizontalGridView(this).apply {
        // LinearLayout params, because each row is added to the vertical column.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The listener is set at each bind and cleared at unbind, so a recycled view never reports
        // the item it showed before. The position is read when the click happens. It is
        // RecyclerView.NO_POSITION (-1) if the holder is being removed.
        this.adapter = object : ItemBridgeAdapter(adapter) {
            override fun onBind(viewHolder: ViewHolder) {
                viewHolder.itemView.setOnClickListener {
                    onClick(viewHolder.bindingAdapterPosition, viewHolder.item)
                }
            }

            override fun onUnbind(viewHolder: ViewHolder) {
                viewHolder.itemView.setOnClickListener(null)
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        infoLiveData.observe(this@DramaInfoActivity) { bindInfo(it) }
        watchRecordButtonDataLiveData.observe(this@DramaInfoActivity) { watchButton.text = it.text }
        favoriteButtonLiveDataData.observe(this@DramaInfoActivity) {
            favoriteButton.text = it.text
            favoriteButton.isActivated = it.isAdded
        }
        episodeShortcutsLiveData.observe(this@DramaInfoActivity) { setRowItems(shortcutAdapter, it) }
        episodesLiveData.observe(this@DramaInfoActivity) { setRowItems(episodeAdapter, it) }
        // The adapter's items have not changed, only the presenter's data, so every episode is
        // rebound to pick it up.
        userPackagesLiveData.observe(this@DramaInfoActivity) {
            episodePresenter.items = it
            refreshRow(episodeAdapter)
        }
        watchRecordsLiveData.observe(this@DramaInfoActivity) {
            episodePresenter.thumbnails = it
            refreshRow(episodeAdapter)
        }
        trailOrBtsLiveData.observe(this@DramaInfoActivity) { setRowItems(trailerAdapter, it) }
        // A player's result arrives after onStart, so it is handed on once it is set.
        aboveScreenLiveData.observe(this@DramaInfoActivity) { processPlayerBack() }
        recommendationTitleLiveData.observe(this@DramaInfoActivity) { recommendationTitle.text = it }
        // A null recommendation counts as an empty list, which hides the title. An impression is
        // traced on every delivery of a non-empty list.
        recommendationLiveData.observe(this@DramaInfoActivity) { recommendation ->
            val dramas = recommendation?.dramas.orEmpty()
            setRowItems(recommendationAdapter, dramas)
            recommendationTitle.isVisible = dramas.isNotEmpty()
            if (dramas.isNotEmpty()) traceRecommendationImpression()
        }
        sceneEventLiveData.observe(this@DramaInfoActivity) { handleSceneEvent(it) }
        sceneStateLiveData.observe(this@DramaInfoActivity) { handleSceneState(it) }
        dataStateLiveData.observe(this@DramaInfoActivity) { handleDataState(it) }
    }

    /**
     * Clearing both the Glide request and the drawable keeps an earlier poster from staying or
     * arriving late.
     */
    private fun bindInfo(info: EpisodeInfo) {
        if (info.imageUrl.isEmpty()) {
            Glide.with(this).clear(posterImage)
            posterImage.setImageDrawable(null)
        } else {
            Glide.with(this).load(ImageUrls.replaceSize(info.imageUrl, "large")).into(posterImage)
        }
        titleText.text = info.name
        // Empty parts are dropped before joining, for example rating "8.5", episode status "" and
        // status "Ongoing" give "8.5  Ongoing".
        infoText.text = listOf(info.rating, info.episodeStatus, info.status)
            .filter { it.isNotEmpty() }
            .joinToString("  ")
        actorText.text = info.actorNames
        actorText.isVisible = info.actorNames.isNotEmpty()
        introText.text = info.intro
        // A page view is traced on every info delivery, not once per screen.
        viewModel.traceContentDetailPageViewed()
    }

    private fun handleSceneEvent(event: EpisodeEvent) {
        when (event) {
            is EpisodeEvent.SelectPosition -> {
                // Selecting the position alone does not move focus, so the grid asks for it as
                // well.
                episodeGrid.selectedPosition = event.position
                episodeGrid.requestFocus()
            }
            // The position is the index of the shortcut that covers the selected episode.
            is EpisodeEvent.ScrollToPosition -> {
                // Every shortcut is rebound before the selection moves to the one given.
                refreshRow(shortcutAdapter)
                shortcutGrid.selectedPosition = event.position
            }
            is EpisodeEvent.ShowEpisodeRemovedToast ->
                Toast.makeText(this, R.string.episode_not_available_message, Toast.LENGTH_SHORT).show()
            is EpisodeEvent.Empty -> Unit
        }
    }

    private fun handleSceneState(state: EpisodeMessage) {
        // Only ShowMessage shows anything; the other states leave the screen as it is.
        when (state) {
            is EpisodeMessage.ShowMessage -> Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
            is EpisodeMessage.Dismiss, is EpisodeMessage.Retry -> Unit
        }
    }

    private fun handleDataState(state: ErrorState) {
        // Each error state but UnknownError carries its errorInfo to the handler chain. An unknown
        // error returns without being handled.
        val errorInfo = when (state) {
            is ErrorState.ReloadError -> state.errorInfo
            is ErrorState.RetryError -> state.errorInfo
            is ErrorState.ServerError -> state.errorInfo
            is ErrorState.ClientError -> state.errorInfo
            is ErrorState.MessageError -> state.errorInfo
            is ErrorState.UnknownError -> return
        }
        ErrorHandlerChain(getContextErrorHandler(), getScopeErrorHandler()).handle(errorInfo)
    }

    /**
     * Replaces the row's contents: clear, then insert the whole list at 0. An empty list leaves
     * the row empty.
     */
    private fun setRowItems(adapter: ArrayObjectAdapter, items: List<Any>) {
        adapter.clear()
        adapter.addAll(0, items)
    }

    /**
     * Marks every item as changed, so each visible item is bound again with the presenter's
     * current data. On an empty adapter the range is empty and nothing rebinds.
     */
    private fun refreshRow(adapter: ArrayObjectAdapter) {
        adapter.notifyArrayItemRangeChanged(0, adapter.size())
    }
}
