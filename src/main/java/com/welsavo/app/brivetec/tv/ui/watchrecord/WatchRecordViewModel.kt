/*
 * Drives a TV watch-history screen by exposing watch records, a scene state and a data state as
 * LiveData. These are filled from a local history read and, when the last successful remote fetch
 * is at least an hour old, from a remote one. A profile stream subscribed in init resets the fetch
 * timestamp when a different member logs in and clears everything on logout, so the next
 * screenVisible call refetches. Every LiveData write goes through a helper that launches on the
 * main dispatcher, because the Rx callbacks are not switched to the main thread. Clicking a record
 * loads its drama, runs the playback access check, then opens a dialog with playback data.
 */
package com.welsavo.app.brivetec.tv.ui.watchrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.tracker.event.BlankEvent as WatchRecordVisibleEvent

import repository.DramaRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.extensions.addTo

import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.tracker.EventReceiver

import app.member.model.Member
import app.member.model.MemberInfo

import error.ErrorMapper

import app.partner.feature.MemberManager
import app.partner.feature.PlaybackGuard
import app.partner.feature.WatchNextManager

import app.navigation.AppNavigator

import app.sources.EntryType

import analytics2.EventTracker

import app.model.AuthState as DataState
import state.SceneState

import app.tv.playerui.MediaData
import app.tv.playerui.PlaybackInfo

import app.player.model.PlayEndAction

import app.database.model.ContentExtras
import app.database.model.ContentRecord

import app.config2.PageSource

import logging.Logger

import watchrecord.WatchRecordRepository

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlin.math.abs

class WatchRecordViewModel(
    private val amplitudeTracker: EventTracker,
    private val dramaRepo: DramaRepository,
    private val watchRecordRepo: WatchRecordRepository,
    private val memberManager: MemberManager,
    private val playerManager: PlaybackGuard,
    private val watchNextManager: WatchNextManager,
    private val router: AppNavigator,
    private val eventReceiver: EventReceiver,
    private val errorTransformer: ErrorMapper,
) : BaseViewModel() {

  private val TAG = WatchRecordViewModel::class.java.simpleName
  private val internalWatchRecords = MutableLiveData<List<ContentExtras>>()
  private val internalSceneState = MutableLiveData<SceneState>()
  private val internalDataState = MutableLiveData<DataState>()
  /**
   * Epoch milliseconds of the last successful remote fetch. A value of 0 makes the next fetchData
   * go remote, since the gap from 0 far exceeds an hour. It is public and writable from outside
   * this class.
   */
  var fetchWatchRecordTimestampMillisecond: Long = 0L
  /**
   * Last profile handled on login. It is compared with equality, so a repeated emission of the
   * same member keeps the cached timestamp.
   */
  private var lastUser: MemberInfo? = null

  val dataStateLiveData: LiveData<DataState>
    get() = internalDataState

  val sceneStateLiveData: LiveData<SceneState>
    get() = internalSceneState

  val watchRecordsLiveData: LiveData<List<ContentExtras>>
    get() = internalWatchRecords

  fun remindLoginClick() {
    router.navigateToLoginFlow(
        memberManager.hasProfiles(),
        PageSource.WATCH_RECORD_PAGE.sourceName,
    )
  }

  fun screenVisible() {
    amplitudeTracker.reportBufferState()

    eventReceiver.post(WatchRecordVisibleEvent())

    // Logged-out users trigger no fetch, so the scene keeps whatever init or logout set.
    if (memberManager.isMemberLoggedIn()) {
      fetchData()
    }
  }

  private fun fetchData() {
    // Shows Refreshing over records already on screen, and Loading when the list is null or empty.
    if (!internalWatchRecords.value.isNullOrEmpty()) {
      handleSceneStateChange(SceneState.Refreshing)
    } else {
      handleSceneStateChange(SceneState.Loading)
    }

    // abs keeps a clock moved backwards from blocking reloads. With a timestamp of 10:00 and the
    // clock reset to 08:30, the gap counts as 1.5 h and a remote fetch runs.
    val shouldFetchWatchRecordsFromRemote =
        abs(System.currentTimeMillis() - fetchWatchRecordTimestampMillisecond) >=
            AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND
    // The local read always runs. When the remote fetch also runs, both subscriptions are live at
    // once and whichever emits last sets the records.
    fetchLocalWatchRecords(shouldFetchWatchRecordsFromRemote)
    if (shouldFetchWatchRecordsFromRemote) fetchRemoteWatchRecords()
  }

  private fun fetchLocalWatchRecords(parallelFetchFromRemote: Boolean) {
    watchRecordRepo
        .getLocalWatchHistory(memberManager.profile.id)
        .subscribe(
            {
              handleWatchRecordsChange(it)

              // 先判斷要查詢雲端資料，所以維持 loading 直到查詢結束。
              handleSceneStateChange(
                  if (!parallelFetchFromRemote) {
                    if (it.isEmpty()) SceneState.Empty else SceneState.Content
                  } else {
                    if (it.isEmpty()) SceneState.Loading else SceneState.Refreshing
                  },
              )
            },
            {
              // The error is only logged, so the scene stays at the Loading or Refreshing state
              // fetchData set.
              Logger.error(TAG, "讀取本地觀劇紀錄不應該發生錯誤", it)
            },
        )
        .addTo(disposables)
  }

  private fun fetchRemoteWatchRecords() {
    watchRecordRepo
        .getWatchHistory(memberManager.profile.id)
        .map {
          // Clear the user's watch-next entries before the remote records are used.
          watchNextManager.clearForUser(memberManager.profile.id)
          // The list passes through unchanged. The clear runs as a side effect only when the
          // remote call emits a result.
          it
        }
        .subscribe(
            {
              // Set only on success, so a failed fetch leaves the old timestamp and the next
              // screenVisible tries the remote source again.
              fetchWatchRecordTimestampMillisecond = System.currentTimeMillis()
              handleWatchRecordsChange(it)

              if (it.isEmpty()) {
                handleSceneStateChange(SceneState.Empty)
              } else {
                handleSceneStateChange(SceneState.Content)
              }
            },
            {
              Logger.error(TAG, "Fetch remote watch records occur exception.", it)
              // The error reaches the UI through the data state. This check reads the current
              // LiveData value, which may not yet include a write still queued by the posting
              // helpers.
              handleDataStateChange(DataState.Error(errorTransformer.map(it)))
              if (!internalWatchRecords.value.isNullOrEmpty()) {
                handleSceneStateChange(SceneState.Content)
              } else {
                handleSceneStateChange(SceneState.Empty)
              }
            },
        )
        .addTo(disposables)
  }

  private fun handleDataStateChange(state: DataState) {
    // Launching on Main keeps the setValue call on the main thread whatever thread the caller is
    // on.
    viewModelScope.launch(Dispatchers.Main) { internalDataState.value = state }
  }

  private fun handleSceneStateChange(state: SceneState) {
    viewModelScope.launch(Dispatchers.Main) { internalSceneState.value = state }
  }

  private fun handleUserLogin(user: Member) {
    // Only a different member zeroes the timestamp, forcing the next screenVisible to fetch
    // remotely.
    if (user != lastUser) {
      fetchWatchRecordTimestampMillisecond = 0L
    }
    lastUser = user
  }

  private fun handleUserLogout() {
    // Clears the list, shows LoggedOut and resets both the timestamp and lastUser, so the next
    // login always counts as a new member.
    handleWatchRecordsChange(emptyList())
    handleSceneStateChange(SceneState.LoggedOut)
    fetchWatchRecordTimestampMillisecond = 0L
    lastUser = null
  }

  private fun handleWatchRecordsChange(records: List<ContentExtras>) {
    viewModelScope.launch(Dispatchers.Main) { internalWatchRecords.value = records }
  }

  private fun registerUserObservable() {
    memberManager.profileFlowable.subscribe(
        { user ->
          if (user is Member) {
            handleUserLogin(user)
          } else {
            handleUserLogout()
          }
        },
        { Logger.warn(TAG, "Register user observable occur exception.", it) },
    ).addTo(disposables)
  }

  init {
    // The starting scene is chosen before subscribing, and the first profile emission may
    // overwrite it through the login or logout handlers.
    internalSceneState.value =
        if (memberManager.isLoggedOut()) SceneState.LoggedOut else SceneState.Empty
    internalDataState.value = DataState.Idle
    registerUserObservable()
  }

  fun watchRecordClick(position: Int, watchRecord: ContentRecord) {
    amplitudeTracker.reportPageView(
        pageType = "watch_history",
        pageEpisodeId = watchRecord.episodeAvailable.toString(),
        pageId = watchRecord.dramaId,
        // image = watchRecord.thumbUrl,
        pageProgress = EventTracker.millisToSeconds(watchRecord.playedAt).toDouble(),
        pageEpisode = watchRecord.label,
        pageFree = watchRecord.free,
        pageRank = position.toDouble(),
    )
    dramaRepo.getDrama(watchRecord.dramaId).observeOn(AndroidSchedulers.mainThread()).subscribe(
        { dramaInfo ->
          val episode = dramaInfo.episodes.find { it.episodeId == watchRecord.episodeAvailable }
          // The trailing lambda builds the playback info and opens the dialog. Whether and when it
          // runs is decided by checkPlaybackAccess.
          playerManager.checkPlaybackAccess(dramaInfo, episode, null) {
            val playbackInfo =
                PlaybackInfo.Builder().apply {
                  this.dramaId = watchRecord.dramaId
                  this.dramaName = watchRecord.thumbUrl ?: ""
                  this.episodeId = watchRecord.episodeAvailable.toString()
                  // A null label becomes an empty episode name.
                  this.episodeName = watchRecord.label ?: ""
                  this.source = EntryType.WATCH_RECORD.value
                  this.autoPlay = false
                  this.playbackCompletionAction = PlayEndAction.AutoPlayNext
                }.build()
            router.showSubscriptionDialog(
                data = MediaData(playbackInfo),
                requestCode = 5487,
            )
          }
        },
        {
          Logger.error(TAG, "watchRecordClick error", it)
        },
    ).addTo(disposables)
  }

  companion object {
    const val EXTRA_FETCH_WATCH_RECORD_TIMESTAMP_MILLISECOND =
        "extra_fetch_watch_record_timestamp_millisecond"
    /**
     * 1000 × 60 × 60 = 3,600,000 ms.
     */
    private const val AUTO_RELOAD_WATCH_RECORD_TIME_MILLISECOND: Long =
        1000 * 60 * 60 // 1 hour
  }
}
