/*
 * Drives the TV lobby screen: it tracks which lobby page is shown, starts the background data
 * loads when the screen is created, and decides when a promotion page or VIP-expired prompt should
 * appear. Results from Rx streams, coroutine flows and callbacks are pushed into private
 * MutableLiveData fields through main-dispatcher coroutines, and the screen observes them through
 * read-only LiveData getters. Promotion display is gated by two flags: the promotion data must
 * have loaded, and the post-splash or switch-account flow must have finished. Whichever of the two
 * happens second triggers the display. Scene events are posted and then reset to Hidden, so each
 * one acts as a one-shot signal.
 */
package com.welsavo.app.brivetec.tv.ui.lobby

import app.account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.quavonia.QuavoNiaApi
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import com.welsavo.tracker.EventReceiver
import repository.DramaRepository
import ec.EcRepository
import app.tracker.event.AppEntranceEvent
import app.tracker.event.ButtonClickEvent
import app.tracker.event.PageViewEvent
import app.tracker.event.SignalEvent as VipExpiredDialogEvent
import app.extensions.addTo
import app.altazo.AltaZoRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import landing.LandingContract
import app.landing.model.LandingInfo
import logging.Logger
import app.navigation.AppNavigator
import app.partner.feature.ChildLockManager
import app.partner.feature.MemberManager
import app.partner.feature.PartnerFeatureController
import app.partner.feature.WatchNextManager
import playerevent.PlayerAction
import playerevent.PlayerEvent
import preference.PreferenceStore
import provider.AccountSession
import provider.RewardStore
import app.brivetec.recommendation.RecommendationRepository
import quavonia.QuavoNia
import tracking.UrlFirer

/**
 * Holds lobby state for one screen; every Rx subscription is added to the inherited disposables,
 * and coroutines run in viewModelScope.
 */
class LobbyViewModel internal constructor(
    private val dramaRepo: DramaRepository,
    private val topMsoHelper: PartnerFeatureController,
    private val accountRepo: AccountRepository,
    private val ecMelmeviaRepo: EcRepository,
    private val featureRemindedLogRepo: AltaZoRepo,
    private val gradeManager: ChildLockManager,
    private val recommendationRepo: RecommendationRepository,
    private val quavoNiaRepo: QuavoNiaApi,
    private val promotionUseCase: LandingContract,
    private val preference: PreferenceStore,
    private val memberManager: MemberManager,
    private val playerBackManager: PlayerBackManager,
    private val watchNextManager: WatchNextManager,
    private val appInfoProvider: AccountSession,
    private val lineTvUrlProvider: RewardStore,
    private val eventReceiver: EventReceiver,
    private val router: AppNavigator
) : BaseViewModel() {

    /**
     * Lobby destinations; pageLiveData reports moves between them as (previous, next) pairs.
     */
    enum class Page {
        HOME,
        SEARCH,
        FAVORITE,
        WATCH_RECORD,
        MISSION,
        EC,
        UPGRADE,
        ACCOUNT,
        SMART_CHANNEL
    }

    /**
     * Set by screenReceiveDataFromAboveScreen and consumed once by the next screenStart, then
     * cleared so it is not handled twice.
     */
    private var aboveScreenData: PlayerBackManager.AboveScreenData? = null

    private val TAG = LobbyViewModel::class.java.simpleName

    // 在宣傳頁面所需的資料都準備好之前，不會主動觸發宣傳頁面
    private var isPromotionDataReady = false

    // 在宣傳頁面狀態準備好之前，不會觸發宣傳頁面
    private var isUiReadyForPromotion = false

    /**
     * Null until fetchPromotionData succeeds; tryToShowPromotion shows nothing while it is null.
     */
    private var promotionResult: LandingContract.LandingState? = null

    private val internalAccountEntryNoticeVisible = MutableLiveData(false)
    val accountEntryNoticeVisibleLiveData: LiveData<Boolean> get() = internalAccountEntryNoticeVisible

    private val internalEcMelmeviaEntryNoticeVisible = MutableLiveData(false)
    val ecMelmeviaEntryNoticeVisibleLiveData: LiveData<Boolean>
        get() = internalEcMelmeviaEntryNoticeVisible

    private val internalEcMelmeviaVideoIds = MutableLiveData<List<String>>(emptyList())
    val ecMelmeviaVideoIdsLiveData: LiveData<List<String>> get() = internalEcMelmeviaVideoIds

    /**
     * First is the page being left (null before any page was set) and second is the new page,
     * which currentPage reads back.
     */
    private val internalPage = MutableLiveData<Pair<Page?, Page>>()
    val pageLiveData: LiveData<Pair<Page?, Page>> get() = internalPage

    /**
     * Set directly, without the main-dispatcher launch that the other setters use.
     */
    private val internalPageRequire = MutableLiveData<Page>()
    val pageRequireLiveData: LiveData<Page> get() = internalPageRequire

    /**
     * Starts as Back; requireLandingPage switches it to Skip and landingPageDismiss restores Back.
     */
    private val internalSceneState = MutableLiveData<PlayerAction>(PlayerAction.Back)
    val sceneStateLiveData: LiveData<PlayerAction> get() = internalSceneState

    /**
     * Rests at Hidden between events, because handleSceneEventChange resets it right after each
     * post.
     */
    private val internalSceneEvent = MutableLiveData<PlayerEvent>(PlayerEvent.Hidden)
    val sceneEventLiveData: LiveData<PlayerEvent> get() = internalSceneEvent

    private val internalQuavoNia = MutableLiveData<QuavoNia>()
    val quavoNiaLiveData: LiveData<QuavoNia> get() = internalQuavoNia

    private val internalAccountFlowFinished = MutableLiveData<Boolean>()
    val accountFlowFinishedLiveData: LiveData<Boolean> get() = internalAccountFlowFinished

    /**
     * Promotion loading begins here so its data may already be ready when the splash flow later
     * calls startPostSplashFlow.
     */
    init {
        fetchPromotionData()
        observeAccountEntryNoticeState()
        gradeManager.childLockEnabled = true
    }

    private fun changePageWhenNextDifferentWithCurrent(page: Page) {
        if (isDifferentWithCurrentPage(page)) {
            handlePageChange(page)
        }
    }

    /**
     * The notice flag is rewritten only when the server's lastLiveTime differs from the stored
     * one. For example, stored "t1" and received "t2" stores "t2" and sets the flag to whether any
     * ids came back. The id list is published on every success, even when nothing changed.
     */
    private fun fetchEcMelmeviaVideos() {
        ecMelmeviaRepo.fetchVideos()
            .subscribe({
                val isUpdated = it.lastLiveTime != preference.getString(
                    "ec_melmevia_data_update_time",
                    ""
                )
                val hasVideos = !it.videoIds.isNullOrEmpty()
                if (isUpdated) {
                    preference.put("ec_melmevia_data_update_time", it.lastLiveTime)
                    preference.put("ec_melmevia_entry_notice_visible", hasVideos)
                }
                handleEcMelmeviaVideoIdsChange(it.videoIds)
            }, {
                Logger.error(TAG, "Fetch EC Melmevia videos occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Success is ignored and failures are only logged as warnings, so a failed profile fetch never
     * blocks the lobby.
     */
    private fun fetchProfile() {
        accountRepo.fetchProfile()
            .subscribe({
                // 只需等待請求完成，這裡不使用取得的結果
            }, {
                Logger.warn(TAG, "Fetch profile occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * On error, isPromotionDataReady stays false, so no promotion or VIP-expired prompt is shown
     * for the rest of this ViewModel's life.
     */
    private fun fetchPromotionData() {
        promotionUseCase()
            .subscribe({
                promotionResult = it
                isPromotionDataReady = true
                tryToShowPromotion()
            }, {
                Logger.error(TAG, "Fetch promotion related data occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * map is used only for its side effect: after a successful sync, the watch-next entries of the
     * current profile are cleared, and the result passes through unchanged.
     */
    private fun fetchRemoteDramas() {
        dramaRepo.syncAllDramas()
            .map {
                watchNextManager.clearForUser(memberManager.getProfile().id)

                return@map it
            }
            .subscribe({
            }, {
                Logger.error(TAG, "Fetch remote dramas occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Only the first returned channel is published; an empty list leaves quavoNiaLiveData
     * unchanged.
     */
    private fun fetchSmartChannels() {
        quavoNiaRepo
            .getChannels("YOUR_SMART_CHANNEL_APP_ID", memberManager.getProfile().id, null, null)
            .toObservable()
            .subscribe({
                it.firstOrNull()?.let { channel ->
                    handleQuavoNiaChange(channel)
                }
            }, {
                Logger.error(TAG, "Fetch smart channels occur exception.", it)
            })
            .addTo(disposables)
    }

    /**
     * Each URL is fired on its own, and exceptions are caught per URL, so one bad URL does not
     * stop the rest.
     */
    private fun fireTrackingUrl(urls: List<String>) {
        val urlFirer = UrlFirer()
        urls.forEach {
            try {
                urlFirer.fire(it)
            } catch (e: Exception) {
                Logger.info(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * The handle*Change helpers set values through Dispatchers.Main so they can be called from IO
     * collectors and Rx callbacks, because LiveData values may only be set on the main thread.
     */
    private fun handleAccountEntryNoticeVisibleChange(visible: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalAccountEntryNoticeVisible.value = visible
        }
    }

    private fun handleAccountFlowFinishedChange() {
        viewModelScope.launch(Dispatchers.Main) {
            internalAccountFlowFinished.value = true
        }
    }

    private fun handleEcMelmeviaEntryNoticeVisibleChange(visible: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            internalEcMelmeviaEntryNoticeVisible.value = visible
        }
    }

    private fun handleEcMelmeviaVideoIdsChange(videoIds: List<String>?) {
        viewModelScope.launch(Dispatchers.Main) {
            internalEcMelmeviaVideoIds.value = videoIds
        }
    }

    /**
     * Reads currentPage before overwriting it, so the pair holds the previous page as its first
     * element.
     */
    private fun handlePageChange(newPage: Page) {
        val value = Pair(currentPage, newPage)
        internalPage.value = value
    }

    private fun handlePageRequire(page: Page) {
        internalPageRequire.value = page
    }

    /**
     * 送出事件後立即重設為 Hidden。
     */
    private fun handleSceneEventChange(event: PlayerEvent) {
        // Resetting to Hidden means an observer that subscribes later is replayed Hidden instead
        // of a stale event.
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneEvent.value = event
            internalSceneEvent.value = PlayerEvent.Hidden
        }
    }

    private fun handleSceneStateChange(state: PlayerAction) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneState.value = state
        }
    }

    private fun handleQuavoNiaChange(quavoNia: QuavoNia) {
        viewModelScope.launch(Dispatchers.Main) {
            internalQuavoNia.value = quavoNia
        }
    }

    /**
     * A null currentPage differs from every Page, so the first selection always emits.
     */
    private fun isDifferentWithCurrentPage(newPage: Page) = currentPage != newPage

    /**
     * combine re-runs whenever the reminder flow or the profile list emits. The profile list value
     * itself is ignored and only acts as a trigger. The notice shows only when the current profile
     * is VIP, profiles exist and a reminder is due.
     */
    private fun observeAccountEntryNoticeState() {
        viewModelScope.launch(Dispatchers.IO) {
            featureRemindedLogRepo.shouldRemindFlow("switch_account")
                .combine(memberManager.getProfiles()) { shouldRemind, _ ->
                    return@combine memberManager.getProfile().isVip && memberManager.hasProfiles() && shouldRemind
                }
                .collect {
                    handleAccountEntryNoticeVisibleChange(visible = it)
                }
        }
    }

    /**
     * 提供給外部其他地方以呼叫 API 方法的方式觸發快速登入。
     * @param macAddress 裝置的 MAC 位址
     * @param pageToShow 快速登入回呼時要求顯示的頁面
     */
    fun postFastLogin(macAddress: String, pageToShow: Page? = null) {
        // On each callback, the loading state is sent as a scene event, and the optional page is
        // requested after it.
        topMsoHelper.fastLogin(macAddress) { isProcessing ->
            handleSceneEventChange(PlayerEvent.Loading(isProcessing))

            if (pageToShow != null) {
                handlePageRequire(pageToShow)
            }
        }
    }

    /**
     * Sets the scene state to Skip before emitting the landing event, then records a page view
     * with the landing id.
     */
    private fun requireLandingPage(landingInfo: LandingInfo, remindVipExpiredWhenDismiss: Boolean) {
        handleSceneStateChange(PlayerAction.Skip)
        handleSceneEventChange(PlayerEvent.ShowLandingPage(landingInfo, remindVipExpiredWhenDismiss))
        eventReceiver.post(PageViewEvent(landingInfo.id))
    }

    /**
     * The landing click is tracked on IO concurrently, while Closed and the dialog event are
     * posted right away without waiting for it.
     */
    private fun requireVipExpiredDialog() {
        viewModelScope.launch(Dispatchers.IO) {
            promotionUseCase.trackLandingClick()
        }
        handleSceneEventChange(PlayerEvent.Closed)
        eventReceiver.post(VipExpiredDialogEvent())
    }

    /**
     * Marks the account flow finished, then opens the UI half of the promotion gate and checks it.
     */
    private fun startPromotionFlow() {
        handleAccountFlowFinishedChange()
        isUiReadyForPromotion = true
        tryToShowPromotion()
    }

    /**
     * Synchronized because it is reached both from the promotion Rx callback and from UI calls.
     * For example, if data arrives first, the call returns early, and a later startPromotionFlow
     * shows it.
     */
    @Synchronized
    private fun tryToShowPromotion() {
        val shouldShowPromotion = isPromotionDataReady && isUiReadyForPromotion
        if (!shouldShowPromotion) return

        // VipExpired shows only the dialog. Landing shows the page without a later reminder.
        // LandingAndVipExpired shows the page and asks for the dialog on dismiss. Any other state
        // shows nothing.
        promotionResult?.let {
            when (it) {
                is LandingContract.LandingState.VipExpired -> requireVipExpiredDialog()
                is LandingContract.LandingState.Landing ->
                    requireLandingPage(it.landingInfo, false)
                is LandingContract.LandingState.LandingAndVipExpired ->
                    requireLandingPage(it.landingInfo, true)
                else -> Unit
            }
        }

        // Closing the UI gate means another startPromotionFlow, for example from
        // backFromSwitchAccountPage, is needed before the same result is shown again.
        isUiReadyForPromotion = false
    }

    fun accountSelected() {
        changePageWhenNextDifferentWithCurrent(Page.ACCOUNT)
    }

    fun backClickedWhenDrawerExpanded() {
        handleSceneEventChange(PlayerEvent.Paused)
    }

    fun backFromSwitchAccountPage() {
        startPromotionFlow()
    }

    /**
     * Skips the fetch while the EC page is open.
     */
    fun checkEcEntryVisibility() {
        if (currentPage != Page.EC) {
            fetchEcMelmeviaVideos()
        }
    }

    /**
     * The notice shows only when ids are loaded and non-empty and the stored flag is true. The
     * flag defaults to true if it was never written.
     */
    fun checkEcMelmeviaEntryNoticeVisible() {
        var visible = false

        internalEcMelmeviaVideoIds.value?.let {
            if (it.isNotEmpty()) {
                visible =
                    preference.getBoolean("ec_melmevia_entry_notice_visible", true)
            }
        }

        handleEcMelmeviaEntryNoticeVisibleChange(visible)
    }

    fun confirmExitApp() {
        handleSceneEventChange(PlayerEvent.Retry)
    }

    /**
     * Entering EC stores false first, so the recheck that follows hides the notice.
     */
    fun ecSelected() {
        changePageWhenNextDifferentWithCurrent(Page.EC)
        preference.put("ec_melmevia_entry_notice_visible", false)
        checkEcMelmeviaEntryNoticeVisible()
    }

    fun favoriteSelected() {
        changePageWhenNextDifferentWithCurrent(Page.FAVORITE)
    }

    val currentPage: Page?
        get() = internalPage.value?.second

    fun homeSelected() {
        changePageWhenNextDifferentWithCurrent(Page.HOME)
    }

    /**
     * Restores the Back state set aside by requireLandingPage, then shows the VIP-expired dialog
     * if the landing asked for it.
     */
    fun landingPageDismiss(remindVipExpiredWhenDismiss: Boolean) {
        handleSceneStateChange(PlayerAction.Back)
        if (remindVipExpiredWhenDismiss) {
            requireVipExpiredDialog()
        }
    }

    fun missionSelected() {
        changePageWhenNextDifferentWithCurrent(Page.MISSION)
    }

    /**
     * The profile is fetched only for a logged-in member; the other loads always run.
     */
    fun screenCreate() {
        fetchRemoteDramas()

        if (memberManager.isMemberLoggedIn()) {
            fetchProfile()
        }

        fetchSmartChannels()
        checkEcEntryVisibility()
    }

    fun screenReceiveDataFromAboveScreen(aboveScreenData: PlayerBackManager.AboveScreenData) {
        this.aboveScreenData = aboveScreenData
    }

    /**
     * Handles pending above-screen data once, together with the recommendation repository and
     * navigator, then drops it.
     */
    fun screenStart() {
        aboveScreenData?.let {
            playerBackManager.handleAboveScreenData(it, recommendationRepo, router)
            aboveScreenData = null
        }
    }

    fun searchSelected() {
        changePageWhenNextDifferentWithCurrent(Page.SEARCH)
    }

    fun setNextPage(nextPage: Page) {
        if (isDifferentWithCurrentPage(nextPage)) {
            handlePageChange(nextPage)
        }
    }

    fun skipSplashFlow() {
        handleAccountFlowFinishedChange()
    }

    fun quavoNiaSelected() {
        changePageWhenNextDifferentWithCurrent(Page.SMART_CHANNEL)
    }

    /**
     * With multiple profiles, only the switch-account page is shown, and the promotion waits for
     * backFromSwitchAccountPage. With profiles present, the first one's binding check must succeed
     * before the promotion starts; on failure, only the account flow is marked finished. With no
     * profiles, the promotion starts at once.
     */
    fun startPostSplashFlow() {
        if (memberManager.hasMultipleProfiles()) {
            handleSceneEventChange(PlayerEvent.ShowSwitchAccountPage)
            return
        }

        if (memberManager.hasProfiles()) {
            val id = memberManager.getProfiles().value.first().id
            memberManager.isAccountBound(id)
                .subscribe(
                    { startPromotionFlow() }, {
                        Logger.error(TAG, "Select user occur exception.", it)
                        handleAccountFlowFinishedChange()
                    }
                )
                .addTo(disposables)
            return
        }

        startPromotionFlow()
    }

    /**
     * 觸發快速登入流程。
     */
    fun topMsoFastLogin() {
        // Only asks the partner controller to load feature access.
        topMsoHelper.loadFeatureAccess()
    }

    /**
     * 發送 App 開啟的追蹤事件，並在第一次開啟時記錄開啟時間。
     */
    fun traceAppOpen(entrance: String) {
        // First launch means no timestamp is stored yet. The current time is saved then, so later
        // calls see a non-zero value and report false. The event flag is true only when both
        // checks agree.
        val isAppFirstOpen = appInfoProvider.isFirstOpen()
        val firstOpenTime = preference.getLong("timestamp_milliseconds_first_open", 0L)
        val isAppFirstLaunch = 0L == firstOpenTime
        if (isAppFirstLaunch) {
            preference.put("timestamp_milliseconds_first_open", System.currentTimeMillis())
        }

        eventReceiver.post(AppEntranceEvent(entrance, isAppFirstOpen && isAppFirstLaunch))
    }

    /**
     * 觸發目前智慧頻道的曝光追蹤連結。
     */
    fun traceQuavoNiaImpression() {
        // Does nothing until a channel has been published.
        internalQuavoNia.value?.let { fireTrackingUrl(it.impressionUrls) }
    }

    /**
     * Posts the click event with the button text before navigating to the VIP purchase screen.
     */
    fun upgradeClick(text: String) {
        eventReceiver.post(ButtonClickEvent(text))
        router.showPurchaseVip()
    }

    fun upgradeSelected() {
        changePageWhenNextDifferentWithCurrent(Page.UPGRADE)
    }

    fun watchRecordSelected() {
        changePageWhenNextDifferentWithCurrent(Page.WATCH_RECORD)
    }
}
