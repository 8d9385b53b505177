/*
 * Drives a TV search screen: it keeps the current query, runs a local drama search through the
 * drama repository, and publishes results, titles, hint text, channels, recommendation and scene
 * state as LiveData for the view. After init, every LiveData write goes through a handle*Change
 * helper that sets the value on the main dispatcher, so Rx callbacks can update state from any
 * thread. The channel and profile subscriptions join the base class's disposables, while the
 * search subscription is held on its own so a newer query can cancel an older one. Page lifecycle
 * calls refresh channels, send tracking events or reset the search state.
 */
package com.welsavo.app.brivetec.tv.ui.search

import kotlinx.coroutines.Dispatchers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.model.Channel
import app.channels.mapping.ContentRepository
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import repository.DramaRepository
import app.database.model.DramaEntity
import app.tracker.event.PlacementContentClickEvent
import app.tracker.event.PlacementGroupEvent
import app.tracker.event.NoticeEvent as SearchPageViewEvent
import app.tracker.event.PingEvent as SearchResultViewEvent
import app.extensions.addTo
import kotlinx.coroutines.launch
import logging.Logger
import app.partner.feature.MemberManager
import app.recommendation.model.Recommendation
import app.navigation.AppNavigator
import app.brivetec.recommendation.RecommendationRepository
import resource.ResourceProvider
import scene.SceneState
import analytics2.EventTracker

class SearchViewModel internal constructor(
  private val amplitudeTracker: EventTracker,
  private val channelRepo: ContentRepository,
  private val dramaRepo: DramaRepository,
  private val recommendationRepo: RecommendationRepository,
  private val resourceProvider: ResourceProvider,
  private val memberManager: MemberManager,
  private val router: AppNavigator,
  private val eventReceiver: EventReceiver
) : BaseViewModel() {

  companion object {
    private const val PLACEMENT_INSERTION_ORDER_INVISIBLE = -1
    /**
     * Longest query shown in result titles; a 25-character query becomes its first 19 characters
     * followed by "...".
     */
    private const val QUERY_PRESENT_MAX_COUNT = 20
  }

  private val TAG = SearchViewModel::class.java.simpleName

  /**
   * Kept outside disposables so it can be replaced per query; it is disposed before each new
   * search, on an empty query, in pageUnselected and in onCleared.
   */
  private var querySearchDisposable: Disposable? = null
  /**
   * Last query received; compared against incoming text so an unchanged query does not start
   * another search.
   */
  var query = ""
    private set

  /**
   * Has no initial value; it is first set by the profile subscription or by a focus callback.
   */
  private val internalHint = MutableLiveData<String>()
  private val internalResult = MutableLiveData<List<DramaEntity>>()
  private val internalResultTitle = MutableLiveData<String>()
  private val internalEmptyTitle = MutableLiveData<String>()
  private val internalChannels = MutableLiveData<List<Channel>>()
  private val internalRecommendation = MutableLiveData<Recommendation>()
  private val internalSceneState = MutableLiveData<SceneState>()

  /**
   * Seeds the empty, Idle state so observers get defined values before any channel data or search
   * result arrives.
   */
  init {
    internalResult.value = emptyList()
    internalResultTitle.value = ""
    internalEmptyTitle.value = ""
    internalChannels.value = emptyList()
    internalSceneState.value = SceneState.Idle

    fetchChannelType()
    fetchRecommendationForSearch()

    registerUserObservable()
  }

  /**
   * The profile name is passed as a format argument whichever hint string is chosen.
   */
  private fun changeHintByCheckSpeechFocus(speechHasFocus: Boolean) {
    val hint = if (speechHasFocus) {
      R.string.search_try_press_ok
    } else {
      R.string.search_hint_with_username
    }
    handleHintChange(
      resourceProvider.getString(hint, memberManager.profile.name)
    )
  }

  /**
   * Each emission replaces the channel list; an error is only logged, so the last published list
   * stays visible.
   */
  private fun fetchChannelType() {
    // 1. Fetch channel.
    channelRepo.getItems()
      .subscribe(
        { handleChannelsChange(it) },
        { Logger.w(TAG, "Fetch channel type occur exception.", it) }
      )
      .addTo(disposables)
  }

  @Deprecated("")
  private fun fetchRecommendationForSearch() {
  }

  /**
   * Like the other handle*Change helpers, it sets the value inside a Main-dispatcher coroutine
   * because MutableLiveData.value must be set on the main thread.
   */
  private fun handleChannelsChange(c: List<Channel>) {
    viewModelScope.launch(Dispatchers.Main) {
      internalChannels.value = c
    }
  }

  private fun handleEmptyTitleChange(c: String) {
    viewModelScope.launch(Dispatchers.Main) {
      internalEmptyTitle.value = c
    }
  }

  private fun handleHintChange(c: String) {
    viewModelScope.launch(Dispatchers.Main) {
      internalHint.value = c
    }
  }

  private fun handleRecommendationChange(c: Recommendation) {
    viewModelScope.launch(Dispatchers.Main) {
      internalRecommendation.value = c
    }
  }

  private fun handleResultChange(c: List<DramaEntity>) {
    viewModelScope.launch(Dispatchers.Main) {
      internalResult.value = c
    }
  }

  private fun handleResultTitleChange(c: String) {
    viewModelScope.launch(Dispatchers.Main) {
      internalResultTitle.value = c
    }
  }

  private fun handleSceneStateChange(c: SceneState) {
    viewModelScope.launch(Dispatchers.Main) {
      internalSceneState.value = c
    }
  }

  /**
   * An empty query cancels any running search and returns the screen to Idle with blank titles;
   * otherwise it starts a fresh local search.
   */
  private fun query() {
    if (query.isEmpty()) {
      querySearchDisposable?.dispose()
      eventReceiver.post(SearchPageViewEvent())

      handleResultChange(emptyList())
      handleResultTitleChange("")
      handleEmptyTitleChange("")
      handleSceneStateChange(SceneState.Idle)
    } else {
      // Disposing first means a slower result from an earlier query cannot overwrite the result
      // for the current one.
      querySearchDisposable?.dispose()
      querySearchDisposable = dramaRepo.searchLocalDramas(query)
        .subscribe(
          {
            eventReceiver.post(SearchResultViewEvent())

            handleResultChange(it)

            // Reads the field at callback time, so the title uses whatever query is current when
            // the result arrives.
            val queryPresent = when {
              query.length > QUERY_PRESENT_MAX_COUNT -> query.substring(0, QUERY_PRESENT_MAX_COUNT - 1) + "..."
              else -> query
            }

            handleResultTitleChange(resourceProvider.getString(R.string.search_result_title, queryPresent))
            handleEmptyTitleChange(resourceProvider.getString(R.string.search_result_empty, queryPresent))
            // An empty list shows the Empty scene, whose text comes from the empty title set just
            // above.
            handleSceneStateChange(if (it.isNotEmpty()) SceneState.Results else SceneState.Empty)
          },
          { Logger.e(TAG, "搜尋本地戲劇不應該出錯", it) }
        )
    }
  }

  /**
   * Each profile emission rebuilds the hint from memberManager.profile rather than from the
   * emitted value.
   */
  private fun registerUserObservable() {
    memberManager.profileFlowable
      .subscribe(
        { handleHintChange(resourceProvider.getString(R.string.search_hint_with_username, memberManager.profile.name)) },
        { Logger.e(TAG, "Register user observable occur exception.", it) }
      )
      .addTo(disposables)
  }

  private fun traceRecommendationClick(position: Int, drama: DramaEntity) {
    // Nothing is posted while no recommendation is loaded; dataIndex is -1 when the drama is not
    // in dramaIds, and placementIndex is always 0.
    internalRecommendation.value?.also {
      eventReceiver.post(
        PlacementContentClickEvent(
          placementTitle = it.title,
          placementIndex = 0,
          contentId = drama.dramaId,
          columnIndex = position,
          dataIndex = it.dramaIds.indexOf(drama.dramaId),
          apiType = it.type,
          groupId = it.groupId,
          resultType = it.resultType,
          imageUrl = drama.posterUrl
        )
      )
    }
  }

  private fun traceRecommendationImpression() {
    // The impression lists ids and posters from dramas, not from dramaIds.
    internalRecommendation.value?.also {
      eventReceiver.post(
        PlacementGroupEvent(
          placementTitle = it.title,
          placementIndex = 0,
          apiType = it.type,
          groupId = it.groupId,
          resultType = it.resultType,
          contentIdList = it.dramas.map { drama -> drama.dramaId },
          contentImageList = it.dramas.map { drama -> drama.posterUrl }
        )
      )
    }
  }

  fun channelClick(channel: Channel) {
    router.showProductDetail(channel)
  }

  /**
   * Editor focus takes priority; only without it does speech focus pick the hint.
   */
  fun editorFocusChanged(editorHasFocus: Boolean, speechHasFocus: Boolean) {
    if (editorHasFocus) {
      handleHintChange(resourceProvider.getString(R.string.search_hint_editor))
    } else {
      changeHintByCheckSpeechFocus(speechHasFocus)
    }
  }

  val channelsLiveData: LiveData<List<Channel>>
    get() = internalChannels

  val emptyTitleLiveData: LiveData<String>
    get() = internalEmptyTitle

  val hintTextLiveData: LiveData<String>
    get() = internalHint

  val recommendationLiveData: LiveData<Recommendation>
    get() = internalRecommendation

  val resultLiveData: LiveData<List<DramaEntity>>
    get() = internalResult

  val resultTitleLiveData: LiveData<String>
    get() = internalResultTitle

  val sceneStateLiveData: LiveData<SceneState>
    get() = internalSceneState

  /**
   * The search subscription is not in disposables, so it has to be disposed here.
   */
  override fun onCleared() {
    querySearchDisposable?.dispose()
    super.onCleared()
  }

  fun pageSelected() {
    fetchChannelType()
    fetchRecommendationForSearch()
  }

  /**
   * Clearing query means that returning to the page and typing the same text will search again,
   * because the equality check in queryChanged no longer matches.
   */
  fun pageUnselected() {
    query = ""
    querySearchDisposable?.dispose()
    handleResultChange(emptyList())
    handleResultTitleChange("")
    handleEmptyTitleChange("")
    handleSceneStateChange(SceneState.Idle)
  }

  fun pageVisible() {
    amplitudeTracker.reportHeartbeat()

    eventReceiver.post(SearchPageViewEvent())

    // The impression is sent only when the Idle scene is showing and the recommendation has drama
    // ids; a null recommendation makes the check false.
    if (internalSceneState.value == SceneState.Idle && internalRecommendation.value?.dramaIds?.isNotEmpty() == true) {
      traceRecommendationImpression()
    }
  }

  /**
   * Repeated identical text is ignored, so a search starts only when the query really changes.
   */
  fun queryChanged(query: String) {
    if (this.query != query) {
      this.query = query
      query()
    }
  }

  fun readyForSpeech() {
    handleHintChange(resourceProvider.getString(R.string.search_hint_voice_init))
  }

  fun recommendationClick(position: Int, drama: DramaEntity) {
    traceRecommendationClick(position, drama)
    router.showDramaInfo(drama.dramaId)
  }

  /**
   * isAdult is false when the drama has no labels; the list position is reported as the rank.
   */
  fun resultClick(position: Int, drama: DramaEntity) {
    amplitudeTracker
      .reportPageView(
        pageName = "search",
        title = drama.title(),
        dramaId = drama.dramaId,
        isAdult = drama.labels?.any { EventTracker.isAdultLabel(it.key) } ?: false,
        isProgramType = drama.svod,
        rank = position.toDouble()
      )

    router.showDramaInfo(drama.dramaId)
  }

  fun speechFocusChanged(speechHasFocus: Boolean) {
    changeHintByCheckSpeechFocus(speechHasFocus)
  }

  /**
   * Ending recognition restores the hint that matches the current speech focus.
   */
  fun stopRecognition(speechHasFocus: Boolean) {
    changeHintByCheckSpeechFocus(speechHasFocus)
  }

  /**
   * Works the same as queryChanged: unchanged text starts no new search.
   */
  fun submitQuery(query: String) {
    if (this.query != query) {
      this.query = query
      query()
    }
  }
}
