/*
 * Backs a recommendation screen by exposing a title, a list of dramas and a header panel as
 * LiveData, all seeded once from the Recommendation passed in. When focus moves to an item, the
 * header first shows that item's own thumbnail and name, then asks the drama repository for full
 * details and replaces the header when they arrive. Clicks and screen resumes post tracking events
 * to two trackers, and a click then navigates. Only one detail request is held at a time, in
 * infoDisposable, and it is disposed when the model is cleared.
 */
package com.welsavo.app.brivetec.tv.ui.recommendation

import io.reactivex.rxjava3.disposables.Disposable

import analytics2.EventTracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver

import app.database.model.DramaEntity

import app.watch.EpisodeUtils

import app.tracker.event.ContentListImpressionEvent
import app.tracker.event.ContentPlacementClickEvent
import app.tracker.event.PlaceholderTrackEvent as ScreenViewEvent

import info.TopInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.Logger

import drama.model.DramaInfo as Drama

import app.navigation.AppNavigator

import app.recommendation.model.Recommendation

import repository.DramaRepository

import resource.ResourceProvider

class RecommendationViewModel(
    private val amplitudeTracker: EventTracker,
    private val sourceDramaId: String,
    private val recommendation: Recommendation,
    private val dramaRepo: DramaRepository,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver
) : BaseViewModel() {

  private val TAG = RecommendationViewModel::class.java.simpleName
  private val internalTopInfo: MutableLiveData<TopInfo> = MutableLiveData()
  private val internalRecommendationText: MutableLiveData<String> = MutableLiveData()
  private val internalRecommendations: MutableLiveData<List<DramaEntity>> = MutableLiveData()
  /**
   * Holds the single pending detail request; each new selection, and clearing, disposes it so the
   * answer for an earlier item is dropped instead of replacing the header of the newly focused
   * one.
   */
  private var infoDisposable: Disposable? = null

  companion object {
    private const val PLAY_EPISODE_ID = 1
  }

  val recommendationTextLiveData: LiveData<String>
    get() = internalRecommendationText
  val recommendationsLiveData: LiveData<List<DramaEntity>>
    get() = internalRecommendations
  val topInfoLiveData: LiveData<TopInfo>
    get() = internalTopInfo

  /**
   * Values are set synchronously during construction, so observers that attach later immediately
   * receive the title, the full list and a default TopInfo.
   */
  init {
    internalTopInfo.value = TopInfo()
    internalRecommendationText.value = recommendation.title
    internalRecommendations.value = recommendation.dramas
  }

  /**
   * The click is tracked before navigation, and navigation passes the drama id together with
   * PLAY_EPISODE_ID as the list header index.
   */
  fun itemClick(position: Int, drama: DramaEntity) {
    traceRecommendationClick(position, drama)
    router.showTab(title = drama.dramaId, listHeaderIndex = PLAY_EPISODE_ID)
  }

  /**
   * Out-of-range positions such as -1, or 5 in a five-item list, still cancel the pending request
   * but leave the header unchanged.
   */
  fun itemSelected(position: Int) {
    infoDisposable?.dispose()

    if (position < 0 || position >= recommendation.dramas.size) return
    val drama = recommendation.dramas[position]
    // Uses only fields already present in the list entry, so the header is filled at once while
    // the full details load.
    val newTopInfo = TopInfo(thumbnailUrl = drama.thumbUrl, title = drama.dramaName)
    handleTopInfoChange(newTopInfo)

    fetchDramaInfo(drama.dramaId)
  }

  fun screenResume() {
    eventReceiver.post(ScreenViewEvent())
    traceRecommendationImpression()

    amplitudeTracker.flush()

    // Report recommendation impression for drama
    val items = mutableListOf<String?>()
    val thumbs = mutableListOf<String?>()
    recommendation.dramas.forEach { drama ->
      thumbs.add(drama.thumbVerticalUrl)
      items.add(drama.dramaName)
    }
    amplitudeTracker.reportRecommendationImpression(
        pageUri = "recommendation",
        items = items.toTypedArray(),
        itemsHasThumb = true,
        title = recommendation.title,
        from = "recommend")
  }

  override fun onCleared() {
    infoDisposable?.dispose()
    super.onCleared()
  }

  /**
   * On success the header gains a rating, an episode label and the introduction; on error the
   * failure is only logged and the interim header from itemSelected stays.
   */
  private fun fetchDramaInfo(dramaId: String) {
    infoDisposable?.dispose()
    infoDisposable =
        dramaRepo
            .getDrama(dramaId)
            .subscribe(
                { drama: Drama ->
                  handleTopInfoChange(
                      TopInfo(
                          thumbnailUrl = drama.thumbUrl,
                          title = drama.dramaName,
                          score =
                              resourceProvider.getString(
                                  2131951723, drama.ratingAverage.toFloat()),
                          episode =
                              EpisodeUtils.buildEpisodeLabel(
                                  resourceProvider,
                                  drama.episodeTotal,
                                  drama.episodes.size,
                                  drama.episodeAvailable),
                          description = drama.introduction))
                },
                { e: Throwable ->
                  Logger.error(TAG, "Fetch drama info occur exception.", e)
                })
  }

  /**
   * The write goes through a coroutine on the Main dispatcher, so LiveData.value is set on the
   * main thread whichever thread the repository callback runs on.
   */
  private fun handleTopInfoChange(topInfo: TopInfo) {
    viewModelScope.launch(Dispatchers.Main) { internalTopInfo.value = topInfo }
  }

  /**
   * columnIndex is the on-screen position, while dataIndex is looked up in recommendation.dramaIds
   * and is -1 when the id is absent there.
   */
  private fun traceRecommendationClick(position: Int, drama: DramaEntity) {
    eventReceiver.post(
        ContentPlacementClickEvent(
            sourceContentId = sourceDramaId,
            placementTitle = recommendation.title,
            placementIndex = 0,
            contentId = drama.dramaId,
            groupId = recommendation.groupId,
            resultType = recommendation.type,
            columnIndex = position,
            dataIndex = recommendation.dramaIds.indexOf(drama.dramaId),
            apiType = recommendation.type,
            imageUrl = drama.thumbUrl)
    )
    amplitudeTracker.reportPageView(
        pageUri = "recommendation",
        dramaId = drama.dramaId,
        dramaName = drama.dramaName,
        viewsStr = drama.viewCount.toString(),
        hasHoverInfo = drama.labels?.any { EventTracker.isValidWaitingLabel(it.type) } ?: false,
        recommendationIndex = position.toDouble())
  }

  /**
   * Reports the whole list at placement index 0, with ids and thumbnail URLs in the same order as
   * the dramas.
   */
  private fun traceRecommendationImpression() {
    eventReceiver.post(
        ContentListImpressionEvent(
            placementTitle = recommendation.title,
            placementIndex = 0,
            apiType = recommendation.type,
            resultType = recommendation.type,
            groupId = recommendation.groupId,
            contentIdList = recommendation.dramas.map { it.dramaId },
            contentImageUrlList = recommendation.dramas.map { it.thumbUrl })
    )
  }
}
