/*
 * Backs an account screen: it turns the member profile stream into LiveData for the user card, app
 * version, scene state, one-shot effects and a list of function buttons, and maps button clicks to
 * navigation, effects or partner lookups. Three subscriptions start at construction: the Rx
 * profile flowable fills the user card and buttons, the profiles flow handles the switch after a
 * logout, and a combined flow toggles the switch-account notice label.
 * pendingSwitchAccountAfterLogout and switchAccountEntryNoticeVisible are shared between these
 * paths. Every LiveData write goes through a handle helper that assigns it inside a
 * Main-dispatcher coroutine.
 */
package com.welsavo.app.brivetec.tv.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.drama.display.FunctionButton
import app.extensions.addTo
import app.altazo.AltaZoRepo
import app.model.Action
import app.model.AuthState
import app.model.Effect
import app.model.Identity
import app.model.UserInfo
import app.navigation.AppNavigator
import app.config2.PageSource
import app.member.model.MemberInfo
import app.partner.feature.MemberManager
import app.tracker.event.FlagEvent as AccountPageViewEvent
import logging.Logger
import config.ApiConfigProvider
import provider.AccountSession
import resource.ResourceProvider
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.tracker.EventReceiver
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import subtitle.SubtitleRepository
import error.ErrorMapper
import syvanex.SyvaNexResolver

class AccountViewModel(
    private val accountRepo: AccountRepository,
    private val appInfoProvider: AccountSession,
    private val deviceDetector: SyvaNexResolver,
    private val errorTransformer: ErrorMapper,
    private val eventReceiver: EventReceiver,
    private val featureRemindedLogRepo: AltaZoRepo,
    internal val memberManager: MemberManager,
    private val partnerRepo: ApiConfigProvider,
    private val subtitleSettingsRepo: SubtitleRepository,
    private val resourceProvider: ResourceProvider,
    private val router: AppNavigator
) : BaseViewModel() {

    companion object {
        /**
         * 5 * 60 * 1000 = 300,000 ms. screenVisible refetches the profile only once at least this
         * long has passed since the last successful fetch.
         */
        private const val AUTO_RELOAD_PROFILE_TIME_MILLISECOND = 5 * 60 * 1000L
        const val EXTRA_FETCH_PROFILE_TIMESTAMP_MILLISECOND = "extra_fetch_profile_timestamp_millisecond"
    }
    /**
     * 0 means no successful fetch yet. Because now minus 0 far exceeds five minutes, the next
     * screenVisible call with a logged-in member always refetches.
     */
    var fetchProfileTimestampMillisecond = 0L
    /**
     * Set by the second logout callback and cleared by the next profiles emission in
     * observeAllUsers. The debounce selector in registerUserObservable also reads it.
     */
    private var pendingSwitchAccountAfterLogout = false
    private val TAG = AccountViewModel::class.java.simpleName

    /**
     * Formatted once at construction from the debugAppVersion resource and never updated after
     * that.
     */
    private val internalAppVersion = MutableLiveData<String>(resourceProvider.getString(R.string.debugAppVersion, appInfoProvider.getAppVersion()))
    private val internalInfo = MutableLiveData<UserInfo>(UserInfo(loggedIn = false))
    private val internalFunctions = MutableLiveData<List<FunctionButton>>(listOf())
    /**
     * Retry is also what the logged-out branch sets, so the screen starts out logged out until a
     * persisted profile arrives.
     */
    private val internalSceneState = MutableLiveData<Action>(Action.Retry)
    /**
     * Empty is the resting value, and handleSceneEventChange returns to it after every effect.
     */
    private val internalSceneEvent = MutableLiveData<Effect>(Effect.Empty)
    private val internalDataState = MutableLiveData<AuthState>(AuthState.Idle)

    /**
     * Filled from the resolver in fetchPartner and emptied when that request fails.
     */
    private var partnerFeatures: List<PartnerFeature> = listOf()
    /**
     * Written from a Dispatchers.Default coroutine in observeAccountEntryNoticeState. It is read
     * whenever buttons are built and by onPageDismissedAfterSelection.
     */
    private var switchAccountEntryNoticeVisible = false

    val appVersionLiveData: LiveData<String>
        get() = internalAppVersion
    val infoLiveData: LiveData<UserInfo>
        get() = internalInfo
    val functionsLiveData: LiveData<List<FunctionButton>>
        get() = internalFunctions
    val sceneStateLiveData: LiveData<Action>
        get() = internalSceneState
    val sceneEventLiveData: LiveData<Effect>
        get() = internalSceneEvent
    val dataStateLiveData: LiveData<AuthState>
        get() = internalDataState

    /**
     * All three streams start here. The Rx one is tied to disposables and the flows to
     * viewModelScope, so they end with the view model.
     */
    init {
        registerUserObservable()
        observeAllUsers()
        observeAccountEntryNoticeState()
    }

    /**
     * Returns false and records nothing when the notice is hidden. Otherwise it records
     * "switch_account" as reminded and returns true.
     */
    fun onPageDismissedAfterSelection(): Boolean {
        if (!switchAccountEntryNoticeVisible) return false
        markFeatureReminded("switch_account")
        return true
    }

    /**
     * The page-view event is posted on every call, but the refetch is throttled. With a last fetch
     * at 1,000,000 ms, a call at 1,200,000 skips because 200,000 < 300,000, while one at 1,300,000
     * fetches. abs makes a timestamp later than the clock count by its distance too.
     */
    fun screenVisible() {
        eventReceiver.post(AccountPageViewEvent())
        if (memberManager.isMemberLoggedIn()) {
            if (kotlin.math.abs(System.currentTimeMillis() - fetchProfileTimestampMillisecond) >= AUTO_RELOAD_PROFILE_TIME_MILLISECOND) {
                fetchProfile()
            }
        }
    }

    /**
     * Actions not listed fall into the empty else branch and are ignored. Binding fetches partner
     * data only for subscribed members and shows error page 5488 for everyone else.
     */
    fun functionClick(functionButton: FunctionButton) {
        when (functionButton.action) {
            FunctionButton.FunctionAction.Logout -> {
                handleSceneEventChange(Effect.ShowCheckLogoutDialog)
            }
            FunctionButton.FunctionAction.SwitchAccount -> {
                router.showMainScreen()
            }
            FunctionButton.FunctionAction.Binding -> {
                if (memberManager.isSubscribed()) {
                    fetchPartner()
                } else {
                    router.showErrorPage(5488)
                }
            }
            FunctionButton.FunctionAction.ChildLock -> {
                router.showSearch()
            }
            FunctionButton.FunctionAction.AccountAdvanceSettings -> {
                handleSceneEventChange(Effect.ShowAccountAdvanceSettings)
            }
            else -> {}
        }
    }

    fun loginClick() {
        // Passes whether any profiles exist, plus the account page's source name.
        router.navigateToLoginFlow(memberManager.hasProfiles(), PageSource.ACCOUNT_PAGE.sourceName)
    }

    /**
     * The first lambda given to startLogout dismisses the scene. The second wipes the remembered
     * subtitle settings and sets the pending flag, so the next profiles emission can route to the
     * main screen.
     */
    fun confirmLogout() {
        memberManager.startLogout({
            handleSceneStateChange(Action.Dismiss)
        }, {
            deleteRememberedSubtitleSettings()
            pendingSwitchAccountAfterLogout = true
        })
    }

    private fun fetchFunctionsButton() {
        // Buttons are rebuilt only for a persisted profile; otherwise functionsLiveData keeps its
        // last list.
        memberManager.getProfile().takeIf { it.isPersisted() }?.let {
            handleFunctionsButton(generateFunctionsButton(memberProfile = it))
        }
    }

    /**
     * On success, the resolved features replace partnerFeatures and the first feature's
     * "bind_purchased" intent, when present, is launched with request code 5488. On failure, the
     * mapped error code is shown in a dialog, the features are cleared and the exception is
     * logged.
     */
    private fun fetchPartner() {
        partnerRepo.getFeatureAccessControlList()
            .subscribe({ response ->
                partnerFeatures = deviceDetector.resolveFeatures(response)
                partnerFeatures[0].getIntent("bind_purchased")?.let { intent ->
                    intent.intent?.let { router.showOtherActivity(it, 5488) }
                }
            }, { e ->
                val error = errorTransformer.map(e)
                handleSceneEventChange(Effect.ShowClickBindingErrorDialog(error.code))
                partnerFeatures = listOf()
                Logger.appLogger.warn(TAG, "Fetch feature access control list occur exception.", e)
            }).addTo(disposables)
    }

    private fun fetchProfile() {
        accountRepo.fetchProfile()
            .subscribe({
                // Success only records the time and leaves every LiveData unchanged. Failure
                // publishes an Error data state.
                fetchProfileTimestampMillisecond = System.currentTimeMillis()
            }, { e ->
                Logger.appLogger.warn(TAG, "Fetch profile occur exception.", e)
                handleDataStateChange(AuthState.Error(errorTransformer.map(e)))
            })
            .addTo(disposables)
    }

    /**
     * Buttons come in a fixed order: Logout, SwitchAccount, an optional Binding, ChildLock,
     * AccountAdvanceSettings.
     */
    private fun generateFunctionsButton(memberProfile: MemberInfo): List<FunctionButton> {
        val identityProviders = memberProfile.identityProviders
        val isBelongTopSmo = identityProviders.any { it.provider == "topmso" }
        val isBelongOtherThanTopSmo = identityProviders.any { it.provider != "topmso" }

        return mutableListOf<FunctionButton>().apply {
            add(FunctionButton(
                R.drawable.ic_logout,
                showNewFeatureLabel = false,
                text = resourceProvider.getString(R.string.accountActionLogout),
                action = FunctionButton.FunctionAction.Logout
            ))
            // The new-feature label marks the switch-account notice. This button must be
            // rebuilt whenever switchAccountEntryNoticeVisible changes.
            add(FunctionButton(
                R.drawable.ic_switch_account,
                showNewFeatureLabel = switchAccountEntryNoticeVisible,
                text = resourceProvider.getString(R.string.accountActionSwitchAccount),
                action = FunctionButton.FunctionAction.SwitchAccount
            ))

            // Binding appears only when every provider is "topmso". Example: [topmso] shows it,
            // [topmso, line] hides it, and an empty list hides it because any on an empty list is
            // false.
            if (isBelongTopSmo && !isBelongOtherThanTopSmo) {
                add(FunctionButton(
                    R.drawable.ic_device_mover,
                    showNewFeatureLabel = false,
                    text = resourceProvider.getString(R.string.accountActionAccountBinding),
                    action = FunctionButton.FunctionAction.Binding
                ))
            }

            add(FunctionButton(
                R.drawable.ic_child_lock,
                showNewFeatureLabel = false,
                text = resourceProvider.getString(R.string.accountActionChildrenRestriction),
                action = FunctionButton.FunctionAction.ChildLock
            ))

            add(FunctionButton(
                R.drawable.ic_account_advance_settings,
                showNewFeatureLabel = false,
                text = resourceProvider.getString(R.string.accountActionAdvancedSetting),
                action = FunctionButton.FunctionAction.AccountAdvanceSettings
            ))
        }
    }

    private fun handleDataStateChange(c: AuthState) {
        // Each handle helper assigns the value inside a Main-dispatcher coroutine, so callers on
        // Rx threads or the Default dispatcher can use them.
        viewModelScope.launch(Dispatchers.Main) {
            internalDataState.value = c
        }
    }

    private fun handleFunctionsButton(c: List<FunctionButton>) {
        viewModelScope.launch(Dispatchers.Main) {
            internalFunctions.value = c
        }
    }

    private fun handleInfoChange(c: UserInfo) {
        viewModelScope.launch(Dispatchers.Main) {
            internalInfo.value = c
        }
    }

    private fun handleSceneEventChange(c: Effect) {
        viewModelScope.launch(Dispatchers.Main) {
            // The effect is followed at once by Empty, so an active observer receives it exactly
            // once. An observer that becomes active later sees only Empty, which keeps effects
            // such as dialogs from replaying.
            internalSceneEvent.value = c
            internalSceneEvent.value = Effect.Empty
        }
    }

    private fun handleSceneStateChange(c: Action) {
        viewModelScope.launch(Dispatchers.Main) {
            internalSceneState.value = c
        }
    }

    private fun markFeatureReminded(featureKey: String) {
        // Fire-and-forget: the completion result is not used here.
        featureRemindedLogRepo.shouldRemind(featureKey)
            .subscribe()
            .addTo(disposables)
    }

    private fun observeAccountEntryNoticeState() {
        viewModelScope.launch(Dispatchers.Default) {
            // Re-evaluates whenever either flow emits. The profiles value itself is ignored and
            // only triggers a recheck. The notice shows only when the current profile is
            // persisted, profiles exist and the remind flag is true.
            combine(
                featureRemindedLogRepo.shouldRemindFlow("switch_account"),
                memberManager.getProfiles()
            ) { shouldShow, _ ->
                memberManager.getProfile().isPersisted() && memberManager.hasProfiles() && shouldShow
            }.collect { shouldShow ->
                switchAccountEntryNoticeVisible = shouldShow
                // Rebuilds the buttons so the switch-account label follows the new value.
                fetchFunctionsButton()
            }
        }
    }

    private fun observeAllUsers() {
        memberManager.getProfiles()
            .onEach {
                // Every emission clears the flag. The route to the main screen happens only if a
                // logout armed the flag and profiles remain; if none remain, the flag is simply
                // dropped.
                if (pendingSwitchAccountAfterLogout && memberManager.hasProfiles()) {
                    router.showMainScreen()
                }
                pendingSwitchAccountAfterLogout = false
            }
            .launchIn(viewModelScope)
    }

    private fun deleteRememberedSubtitleSettings() {
        // The three resets are subscribed separately and share the view model's disposables.
        subtitleSettingsRepo.resetBackground().subscribe().addTo(disposables)
        subtitleSettingsRepo.clearSettings().subscribe().addTo(disposables)
        subtitleSettingsRepo.resetSubtitleSize().subscribe().addTo(disposables)
    }

    /**
     * A persisted profile fills the user card, sets Submit and rebuilds the buttons. Any other
     * profile resets the fetch time, shows the logged-out card and sets Retry. An error is only
     * logged.
     */
    private fun registerUserObservable() {
        memberManager
            .getProfileFlowable()
            // Hold each profile for 500 ms unless a switch after logout is pending
            .debounce { Observable.timer(500, TimeUnit.MILLISECONDS).filter { !pendingSwitchAccountAfterLogout }.take(1) }
            .subscribe({ profile ->
                if (profile.isPersisted()) {
                    // A non-VIP profile gets 0 in place of a drawable id.
                    val icons = profile.isVip.let { if (it) R.drawable.ic_premium else 0 }
                    val identityTitle = profile.isVip.let { if (it) R.string.accountPremiumMember else R.string.accountFreeMember }
                    val identity = Identity(icons, resourceProvider.getString(identityTitle))

                    // Known providers are mapped to resource text and joined with "/", for example
                    // [facebook, line] gives the Facebook text, a slash, then the Line text. A
                    // single unknown provider appends nothing and no separator, so the default
                    // text is used.
                    val formattedProviders = buildString {
                        val providers = profile.identityProviders
                        providers.forEachIndexed { index, provider ->
                            val string = when (provider.provider) {
                                "facebook" -> resourceProvider.getString(R.string.accountProviderFacebook)
                                "kktv" -> resourceProvider.getString(R.string.accountProviderKkTv)
                                "accountkit" -> resourceProvider.getString(R.string.accountProviderPhone)
                                "line" -> resourceProvider.getString(R.string.accountProviderLine)
                                "topmso" -> resourceProvider.getString(R.string.accountProviderTopsmo)
                                else -> null
                            }

                            // 裝入名稱
                            string?.let(::append)

                            // 裝入分隔字元
                            if (providers.size - 1 != index) {
                                append("/")
                            }
                        }

                        // 若空白則給預設值
                        if (isEmpty()) {
                            append(resourceProvider.getString(R.string.accountProviderSecrecy))
                        }
                    }

                    handleInfoChange(
                        UserInfo(
                            loggedIn = true,
                            pictureUrl = profile.pictureUrl,
                            identity = identity,
                            name = profile.name,
                            integratedSocialMedia = resourceProvider.getString(R.string.accountDescription, formattedProviders)
                        )
                    )
                    handleSceneStateChange(Action.Submit)
                    handleFunctionsButton(generateFunctionsButton(memberProfile = profile))
                } else {
                    // Resetting to 0 makes the first screenVisible after the next login refetch at
                    // once.
                    fetchProfileTimestampMillisecond = 0L
                    handleInfoChange(UserInfo(loggedIn = false))
                    handleSceneStateChange(Action.Retry)
                }
            }, { e ->
                Logger.appLogger.error(TAG, "Register user observable occur exception.", e)
            }).addTo(disposables)
    }
}
