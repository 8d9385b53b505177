/*
 * Drives a channel's filter screen by turning the selected sort and dimension options into a
 * SortFilter and loading matching dramas. Construction marks the first sort and each dimension's
 * first option as selected, then applies the given options by id. It then seeds a BehaviorSubject
 * whose debounced stream calls the repository. Dimension clicks flip isSelected flags on the
 * shared Channel objects, rebuild the condition list and the coloured title, and push a new
 * SortFilter. Results, scene state, conditions and title reach the UI through LiveData, always set
 * from coroutines on the main dispatcher.
 */
package com.welsavo.app.brivetec.tv.ui.filter

import app.tracker.event.FeedChannelEvent
import app.channel.model.Channel
import app.channel.model.Dimension
import app.channel.model.Option
import drama.model.FilterData
import logging.Logger
import resource.ResourceProvider
import analytics2.EventTracker
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.addTo
import app.navigation.AppNavigator
import app.sort.SortType
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver
import condition.ConditionItem
import condition.ConditionState
import condition.SortFilter
import error.ErrorMapper
import repository.DramaRepository
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import preference.PreferenceStore

/**
 * Selection state lives in the passed Channel's sort and option objects, which this class mutates
 * in place.
 */
class FilterViewModel(
  private val amplitudeTracker: EventTracker,
  private val channel: Channel,
  private val predefinedFilterName: String,
  private val selectedOptions: List<Option>,
  private val dramaRepo: DramaRepository,
  private val router: AppNavigator,
  private val eventReceiver: EventReceiver,
  private val errorTransformer: ErrorMapper,
  private val resourceProvider: ResourceProvider,
  private val preference: PreferenceStore
) : BaseViewModel() {

  private val TAG = FilterViewModel::class.java.simpleName

  /**
   * Holds the latest SortFilter; created with a default value, so subscribing triggers the first
   * fetch once the debounce window passes.
   */
  private val filterConditionSubject: BehaviorSubject<SortFilter>

  private val internalTitle: MutableLiveData<String>
  private val internalTitleIndicate: MutableLiveData<SpannableStringBuilder>
  private val internalConditionLiveData: MutableLiveData<List<ConditionItem>>
  private val internalFilterResult: MutableLiveData<List<FilterData>>

  private val internalSceneState: MutableLiveData<ConditionState>

  val titleLiveData: LiveData<String>
    get() = internalTitle
  val titleIndicateLiveData: LiveData<SpannableStringBuilder>
    get() = internalTitleIndicate
  val conditionLiveData: LiveData<List<ConditionItem>>
    get() = internalConditionLiveData
  val filterResultLiveData: LiveData<List<FilterData>>
    get() = internalFilterResult
  val sceneStateLiveData: LiveData<ConditionState>
    get() = internalSceneState

  /**
   * Cleared only on the first successful fetch, so if that fetch fails, a later successful retry
   * still runs the guide check and the first condition build.
   */
  private var isInitFetchDramas = true

  companion object {
    /**
     * Conditions emitted less than 300 ms apart collapse into one fetch using the last one.
     */
    private const val CALL_API_DEBOUNCE_MILLIS = 300L
    /**
     * Its length of 3 is also used to advance span offsets in generateConditionTitle.
     */
    private const val CONDITION_INDICATE_INFIX = " \u00b7 "
  }

  init {
    //Analytics
    amplitudeTracker.reportChannelChange(channel.channelId.toString(), channel.name)

    // Initial sort
    channel.sorts.firstOrNull()?.isSelected = true

    // ===== Set the selected condition data =====

    // 1. Set the default value to each dimension (type is Option)
    channel.dimensions.forEach { dimension ->
      // Select the first option by default
      dimension.options.firstOrNull()?.isSelected = true
      dimension.selectOption(-1)
    }
    // 2. Mark the given selected options as selected (matched by id)
    selectedOptions.forEach selected@{ sOption ->
      channel.dimensions.forEach { dimension ->

        dimension.options.forEach { option ->
          if (sOption.id == option.id) {
            // Deselect the first option
            dimension.options.firstOrNull()?.isSelected = false

            // The matched option replaces the dimension's default first option.
            option.isSelected = true
            dimension.selectOption(option.id, -1)

            // Stops scanning for this given option after its first match and moves on to the next
            // given option.
            return@selected

          }
        }

      }
    }

    // Must run after the selection steps above, because processFilterCondition reads the selected
    // sort and each dimension's selectionKey.
    filterConditionSubject = BehaviorSubject.createDefault(processFilterCondition())

    filterConditionSubject.debounce(CALL_API_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
      .subscribe(
        { condition ->
          fetchFilteredDramas(condition.sortType, condition.orderType, condition.genre)
        },
        { error -> error.printStackTrace() }
      ).addTo(disposables)

    internalTitle = MutableLiveData()
    internalTitle.value = channel.name
    internalTitleIndicate = MutableLiveData()
    internalConditionLiveData = MutableLiveData()
    internalFilterResult = MutableLiveData()

    internalSceneState = MutableLiveData()

  }

  /**
   * Re-emits the current condition, so it also passes through the debounce.
   */
  fun retryClick() {
    reloadFilterData()
  }

  fun screenResume() {
    // Posts a FeedChannelEvent carrying this channel's id each time the screen resumes.
    eventReceiver.post(FeedChannelEvent(0, channel.channelId))
  }

  /**
   * Runs at most once per stored flag: it emits RetryState and then sets the preference, so later
   * calls do nothing.
   */
  private fun checkIfNeedFilterGuide() {
    if (!preference.getBoolean("page_filter_guild_showed", false)) {
      handleSceneStateChange(ConditionState.RetryState)
      preference.setBoolean("page_filter_guild_showed", true)
    }
  }

  /**
   * Only Dimension items react; for them selectedData must be an Option, or the cast throws.
   */
  fun conditionClick(conditionItem: ConditionItem, selectedData: Any) {

    val result = when (conditionItem.type) {
      SortType.Dimension -> {

        // Captured before setDimensionSelect changes the flags, so the previous option can be
        // cleared and reported.
        val lastSelectedOption =
          conditionItem.dimension?.options?.find { option -> option.isSelected }

        conditionItem.dimension?.let { dimension ->
          setDimensionSelect(dimension, selectedData as Option, lastSelectedOption)
        } ?: false

      }
      else -> false
    }

    // Clicking the already selected option returns false, so nothing is rebuilt or fetched.
    if (result) {
      updateCondition()
      reloadFilterData()
    }
  }

  private fun fetchFilteredDramas(
    sortType: String,
    orderType: String,
    genre: String
  ) {
    // EmptyState is emitted while the request runs; on success it is replaced by IdleState or
    // LoadingState.
    handleSceneStateChange(ConditionState.EmptyState)

    dramaRepo.browseDramas(
      channel.channelId, sortType, orderType, genre
    ).subscribe(
      { result ->

        if (isInitFetchDramas) {
          isInitFetchDramas = false
          // The first condition list and title are built only after data first arrives.
          checkIfNeedFilterGuide()
          updateCondition()
        }

        // A non-empty result gives IdleState and an empty result gives LoadingState.
        handleSceneStateChange(
          if (result.data.isNotEmpty()) ConditionState.IdleState else ConditionState.LoadingState
        )
        handleFilterResultChange(result.data)


        val filterNames = selectedFilterNames
        //Analytics
        amplitudeTracker.reportPageView(
          screenName = "filter",
          filters = filterNames.toTypedArray(),
          filtersLength = filterNames.size.toDouble(),
          returnRowCount = result.data.size.toDouble()
        )
      },
      { err ->
        Logger.e(TAG, "Fetch filter result occur exception.", err)

        // Maps the failure into the payload carried by ErrorState.
        val errorResolve = errorTransformer.map(err)
        handleSceneStateChange(ConditionState.ErrorState(errorResolve))
      }
    ).addTo(disposables)

  }

  /**
   * Only selected options with a positive id count, so a dimension whose selected option has id -1
   * contributes no name.
   */
  private val selectedFilterNames: List<String>
    get() {
      return channel.dimensions.flatMap {
        it.options.filter { filter -> filter.isSelected && filter.id > 0 }.map { option ->
          option.key
        }
      }
    }

  private fun updateCondition() {
    // gen data
    val data = generateConditions(channel)

    handleConditionChange(data)
    handleConditionTitle(generateConditionTitle(data))
  }

  /**
   * Builds one ConditionItem per dimension, in the channel's dimension order.
   */
  private fun generateConditions(channel: Channel): List<ConditionItem> {
    val result = mutableListOf<ConditionItem>()

    result.addAll(channel.dimensions.map { dimension ->
      ConditionItem(dimension)
    })

    return result
  }

  /**
   * Example: selected keys "All" (id -1) and "Drama" give "All · Drama". The first span covers 0
   * to 3 in the id -1 colour, startIndex moves to 6, and the second span covers 6 to 11 in the
   * other colour. A dimension with no selected option adds nothing and does not advance
   * startIndex.
   */
  private fun generateConditionTitle(conditionList: List<ConditionItem>): SpannableStringBuilder {
    val title = SpannableStringBuilder()
    var startIndex = 0

    conditionList.forEachIndexed { index, item ->

      item.dimension?.options?.find { option -> option.isSelected }?.let { option ->
        val text = option.key
        val length = text.length
        val color = if (option.id == -1) {
          resourceProvider.getColor(R.color.color_EBEBF0)
        } else {
          resourceProvider.getColor(R.color.color_bd10e0)
        }

        title.append(text)
        title.setSpan(ForegroundColorSpan(color), startIndex, startIndex + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The separator is skipped after the last item, but startIndex is advanced by its length
        // either way.
        if (index != (conditionList.lastIndex)) {
          title.append(CONDITION_INDICATE_INFIX)
        }
        startIndex += (length + CONDITION_INDICATE_INFIX.length)
      }
    }
    return title
  }

  /**
   * Each handle helper sets its LiveData inside a main-dispatcher coroutine, because Rx callbacks
   * may call them from other threads.
   */
  private fun handleConditionChange(conditions: List<ConditionItem>) {
    viewModelScope.launch(Dispatchers.Main) {
      internalConditionLiveData.value = conditions
    }
  }

  private fun handleConditionTitle(title: SpannableStringBuilder) {
    viewModelScope.launch(Dispatchers.Main) {
      internalTitleIndicate.value = title
    }
  }

  private fun handleFilterResultChange(filterResult: List<FilterData>) {
    viewModelScope.launch(Dispatchers.Main) {
      internalFilterResult.value = filterResult
    }
  }

  private fun handleSceneStateChange(state: ConditionState) {
    viewModelScope.launch(Dispatchers.Main) {
      internalSceneState.value = state
    }
  }

  /**
   * Reports the click with the current filter names and position, then opens the drama's info
   * screen.
   */
  fun filterDataClick(index: Int, filterData: FilterData) {
    val filterNames = selectedFilterNames
    //Analytics
    amplitudeTracker.reportContentClick(
      screenName = "filter",
      contentId = filterData.contentId,
      contentName = filterData.name,
      filters = filterNames.toTypedArray(),
      filtersLength = filterNames.size.toDouble(),
      isAduld = filterData.labels.any { label -> EventTracker.isAdultLabel(label.text) },
      isVip = filterData.isVip,
      positionIndex = index.toDouble()
    )

    router.showDramaInfo(filterData.contentId)
  }

  private fun processFilterCondition(): SortFilter {
    // Requires a selected entry in channel.sorts, which init provides by marking the first one.
    val selectedSortPosition = channel.sorts.indexOfFirst { sort -> sort.isSelected }

    val selectedSort = channel.sorts[selectedSortPosition]

    val sortType = selectedSort.value.name
    val orderType = selectedSort.order.name

    val stringBuilder = StringBuilder()

    // Joins the non-empty selectionKeys with "_" in dimension order: keys "a" and "b" give "a_b",
    // and no keys give an empty genre string.
    val keyedDimensions = channel.dimensions.filter { it.selectionKey.isNotEmpty() }
    keyedDimensions.forEachIndexed { index, dimension ->
      stringBuilder.append(dimension.selectionKey)
      if (index != keyedDimensions.lastIndex) {
        stringBuilder.append("_")
      }
    }

    return SortFilter(
      sortType, orderType, stringBuilder.toString()
    )
  }

  private fun reloadFilterData() {
    filterConditionSubject.onNext(processFilterCondition())
  }

  private fun setDimensionSelect(
    dimension: Dimension,
    selectedOption: Option,
    lastSelectedOption: Option?
  ): Boolean {
    // Returns false when the same option is chosen again, leaving all state untouched.
    if (lastSelectedOption != null && lastSelectedOption.id == selectedOption.id) return false

    lastSelectedOption?.isSelected = false
    selectedOption.isSelected = true
    // Passes the previous option's id, or null when no option was selected before.
    dimension.selectOption(selectedOption.id, lastSelectedOption?.id)

    return true
  }

}
