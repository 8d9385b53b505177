/*
 * Runs the TV lobby: a menu (browseLayout) whose children stand for pages, and a content container
 * (frameContainer) that shows one page fragment at a time. LobbyViewModel holds the navigation
 * state. The activity feeds it menu focus, deep-link routes, back presses and activity results,
 * then reacts to its LiveData by switching fragments, showing dialogs and updating menu badges.
 * Page fragments sit in a list indexed by Page.ordinal; they are reused by tag or created new,
 * added only when first needed, and switched with show and hide. Focus moves between menu and
 * content, and each move expands or collapses the menu.
 */
package com.welsavo.app.brivetec.tv.ui.lobby

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import callbacks.ActionCallbacks
import callbacks.Readiness
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import com.welsavo.app.brivetec.tv.ui.account.AccountFragment
import com.welsavo.app.brivetec.tv.ui.ec.EcFragment
import com.welsavo.app.brivetec.tv.ui.favorite.FavoriteFragment
import com.welsavo.app.brivetec.tv.ui.home.HomeFragment
import com.welsavo.app.brivetec.tv.ui.landing.LandingFragment
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyViewModel.Page
import com.welsavo.app.brivetec.tv.ui.mission.MissionFragment
import com.welsavo.app.brivetec.tv.ui.search.SearchFragment
import com.welsavo.app.brivetec.tv.ui.quavonia.QuavoNiaFragment
import com.welsavo.app.brivetec.tv.ui.splash.SplashFragment
import com.welsavo.app.brivetec.tv.ui.upgrade.UpgradeFragment
import com.welsavo.app.brivetec.tv.ui.watchrecord.WatchRecordFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.config2.RemoteConfigManager
import app.ui.binding.BrowseChannelBinding
import app.ads.DebugModeStore
import app.deeplink.DeepLinkProcessor
import app.imageutil.GlideHelper
import logging.Logger
import app.navigation.AppNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import playerevent.PlayerEvent
import quavonia.QuavoNia
import app.tv.widget.FocusSearchHandler
import androidx.transition.AutoTransition

class LobbyActivity : LineBaseActivity() {

    private val tag = LobbyActivity::class.java.simpleName
    private val binding: BrowseChannelBinding by lazy(LazyThreadSafetyMode.NONE) {
        BrowseChannelBinding.inflate(layoutInflater)
    }
    /**
     * The view model gets this activity and dialogRouter as creation parameters through Koin.
     */
    private val viewModel by viewModel<LobbyViewModel> { parametersOf(this, dialogRouter) }
    private val debugModeSetting: DebugModeStore by inject()
    /**
     * Page fragments in Page.ordinal order: the eight fixed pages from setupFragments, then the
     * QuavoNia fragment that showQuavoNia appends. Every lookup here indexes this list with
     * page.ordinal, so Page's declaration order has to match it.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * A second observer of pageLiveData, attached only between onResume and onPause, that starts
     * the newly current page. Because it is lazy, the same instance is added and removed each
     * time.
     */
    private val pairObserver: Observer<Pair<Page?, Page>> by lazy { createPairObserver() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher start that lands on top of an existing task would create a second lobby, so
        // it is finished before any view or view model work.
        if (isDuplicateLauncher()) {
            Logger.instance.warning(tag, "Try to create more than one lobby activity.")
            finish()
            return
        }
        setContentView(binding.root)
        // This runs before the splash decision because a handled deep link skips the splash.
        val deepLinkHandled = handleDeepLinkIntent()
        // The splash shows only on a fresh start without a deep link. After recreation, or after a
        // deep link, the lobby root is shown at once and the view model is told the splash flow is
        // skipped.
        if (savedInstanceState == null && !deepLinkHandled) {
            showSplash()
        } else {
            binding.lobbyRoot.visibility = View.VISIBLE
            viewModel.skipSplashFlow()
        }
        viewModel.screenCreate()

        // No extras give an empty string. Extras without referrer_entrance give
        // ThirdPartyHomeIcon.
        val referrerValue = (if (intent.extras == null) ""
        else intent.extras?.getString("referrer_entrance") ?: "ThirdPartyHomeIcon")
        // An open that came from a deep link is not traced as an app open.
        if (!deepLinkHandled) {
            viewModel.traceAppOpen(referrerValue)
        }
        // Queues the starting page before any observer exists. The page pair is delivered once
        // observeLiveData runs.
        restoreCurrentPage(savedInstanceState)
        registerBackHandler()
        setupFocusListeners()
        // This must run before observeLiveData: handlePageChanged returns early when showFragment
        // finds no fragment at the page's index.
        setupFragments()
        observeLiveData()
        viewModel.topMsoFastLogin()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so handleDeepLinkIntent reads the new one. This is reached
        // when createIntent's flags bring an existing lobby forward. The result is ignored here,
        // so no splash and no app-open trace follow.
        this.intent = intent
        handleDeepLinkIntent()
    }

    override fun onResume() {
        super.onResume()
        // LiveData hands a newly added active observer the latest pair. Each resume therefore
        // restarts the current page through onStart2, not only a page switch.
        viewModel.pageLiveData.observe(this, pairObserver)
    }

    override fun onPause() {
        // Removed before super.onPause so page changes while paused don't start fragments;
        // onResume adds it back.
        viewModel.pageLiveData.removeObserver(pairObserver)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.screenStart()
        // Debug mode is cleared on every start, so a toggle made by long-pressing channelLayout
        // lasts only until the next onStart.
        debugModeSetting.setDebugMode(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null page is saved; restoreCurrentPage falls back to HOME when the key is
        // absent.
        viewModel.currentPage?.let {
            outState.putSerializable(EXTRA_CURRENT_PAGE, it)
        }
    }

    override fun onStop() {
        // Stops only the current page, and only if its fragment has a view and implements
        // ActionCallbacks.
        viewModel.currentPage?.let { page ->
            getPageFragment(page)?.onStop2()
        }
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the loading header from PlayerEvent.Loading is visible, every key event is
        // swallowed.
        if (binding.headerBinding.root.visibility == View.VISIBLE) {
            return true
        }
        // Enter or D-pad center released while the menu has focus moves focus to the content
        // container instead of reaching the menu item. The container's focus listener then
        // collapses the menu.
        if (event.action == KeyEvent.ACTION_UP &&
            (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (binding.browseLayout.hasFocus()) {
                binding.frameContainer.requestFocus()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs the codes and every extra before dispatching on the request code.
        Logger.instance.debug(tag, "DebugTrace A requestCode: $requestCode, resultCode: $resultCode, intent: $data")
        data?.extras?.let {
            it.keySet()?.forEach { key ->
                val value = it.get(key)
                Logger.instance.debug(tag, "DebugTrace A extra: $key => $value")
            }
        }
        Logger.instance.debug(tag, "DebugTrace =============================================")
        // Request codes are compared as raw numbers, and codes not listed are ignored.
        when (requestCode) {
            5491 -> {
                // Result 5492 finishes the lobby. Any other result, cancel included, is reported
                // back to the view model.
                if (resultCode == 5492) {
                    finish()
                } else {
                    viewModel.backFromSwitchAccountPage()
                }
            }
            5490 -> {
                // A fast login starts only when the MAC_ADDR extra is present, with UPGRADE passed
                // as the page.
                data?.getStringExtra("MAC_ADDR")?.let { macAddr ->
                    viewModel.postFastLogin(macAddr, Page.UPGRADE)
                }
            }
            5488 ->{
                // Re-runs the same fast login that onCreate starts.
                viewModel.topMsoFastLogin()
            }
            5487 -> {
                // The recommendation and the above-screen data are delivered separately, so one
                // result can make two calls to the view model.
                if (RESULT_OK == resultCode && data != null) {
                    // The v2 player answers with its drama and whether that drama's trailing recommendation is due.
                    if (data.getBooleanExtra("extra_is_show_recommend", false)) data.getStringExtra("extra_drama_id")
                        ?.let { viewModel.screenReceiveDataFromAboveScreen(PlayerBackManager.AboveScreenData.Recommendation(it)) }
                    // Android 13 and later use the typed getParcelableExtra. Older versions use
                    // the untyped form with a safe cast, so a value of the wrong type reads as
                    // null.
                    val aboveScreenData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra("extra_above_screen_data", PlayerBackManager.AboveScreenData::class.java)
                    } else {
                        data.getParcelableExtra<Parcelable>("extra_above_screen_data") as? PlayerBackManager.AboveScreenData
                    }
                    // Without above-screen data the handler ends after the recommendation step.
                    aboveScreenData ?: return
                    viewModel.screenReceiveDataFromAboveScreen(aboveScreenData)
                }
            }
        }
    }

    /**
     * Called for each page pair while the activity is at least started. For example, HOME to
     * SEARCH shows fragments[1] and hides fragments[0]. It then calls onStop2 on HOME's fragment,
     * deselects menu child 0 and selects child 1.
     */
    private fun handlePageChanged(pair: Pair<Page?, Page>) {
        val from = pair.first
        val to = pair.second

        // Adds the target fragment first if needed. Null means the list has no entry at that
        // ordinal yet, for example a page past the end before showQuavoNia appends its fragment.
        val newPageFragment = showFragment(to)
        if (newPageFragment == null) {
            Logger.instance.warning(tag, "Page $to has no fragment yet, skip switching.")
            return
        }
        val oldPageFragment = from?.let { fragments.getOrNull(it.ordinal) }

        // Show and hide run in one transaction. The previous fragment is looked up without the
        // view check, so it is hidden even before its view exists.
        supportFragmentManager.beginTransaction().apply {
            show(newPageFragment)
            oldPageFragment?.let { hide(it) }
            commit()
        }

        from?.let {
            getPageFragment(it)?.onStop2()
        }
        from?.let {
            binding.browseLayout.getChildAt(it.ordinal).isSelected = false
        }
        // getChildAt uses the same ordinal, so the menu children must follow Page order too.
        binding.browseLayout.getChildAt(to.ordinal).isSelected = true
        // Every fragment with a view then gets onShow or onHide, chosen by viewModel.currentPage.
        updateFragmentVisibility()
    }

    /**
     * Makes sure the requested page's fragment is added and its view is created; nextPage must be
     * non-null. requireView throws if the view is still absent.
     */
    private fun handlePageRequire(nextPage: Page?) {
        val fragment = showFragment(nextPage!!)
        fragment?.requireView()
    }

    /**
     * Turns one-off view model events into UI. Events not listed are ignored.
     */
    private fun handleSceneEvent(event: PlayerEvent) {
        when(event) {
            is PlayerEvent.Paused -> {
                // On the QuavoNia page, its menu entry is deactivated while the exit dialog is up;
                // onCancelExit reactivates it.
                if (viewModel.currentPage == Page.SMART_CHANNEL) {
                    setQuavoNiaActivated(false)
                }
                DialogFactory.createConfirmDialog(
                    activity = this,
                    positiveClickListener = { onConfirmExit() },
                    onCancel = { onCancelExit() },
                ).show()
            }
            is PlayerEvent.Closed -> {
                DialogFactory.buildAlertDialog(
                    activity = this,
                    imageRes = R.drawable.tv_cannot_share,
                    title = getString(R.string.simultaneous_streaming_error_title),
                    contentLayoutRes = R.layout.dialog_alert,
                    positiveText = getString(R.string.simultaneous_streaming_error_upgrade),
                    positiveListener = { onUpgradeClick() },
                    negativeText = getString(R.string.simultaneous_streaming_error_finish),
                ).show()
            }
            is PlayerEvent.ShowLandingPage -> {
                // create may return null, and then nothing is shown. The landing dialog can't be
                // cancelled and reports its dismissal to the view model.
                LandingFragment.create(event.landingInfo)?.apply {
                    isCancelable = false
                    setOnDismissListener { onLandingDismissed(event) }
                }?.show(supportFragmentManager, "")
            }
            is PlayerEvent.ShowSwitchAccountPage -> {
                dialogRouter.showMainScreen()
            }
            is PlayerEvent.Retry -> {
                finish()
            }
            is PlayerEvent.Loading -> {
                // While this header is visible, dispatchKeyEvent blocks all key input.
                binding.headerBinding.root.visibility = if (event.isShow) View.VISIBLE else View.GONE
            }
            else -> {}
        }
    }

    private fun onConfirmExit(): Boolean {
        viewModel.confirmExitApp()
        return false
    }

    private fun onCancelExit() {
        if (viewModel.currentPage == Page.SMART_CHANNEL) {
            setQuavoNiaActivated(true)
        }
    }

    private fun onUpgradeClick(): Boolean {
        viewModel.upgradeClick(getString(R.string.simultaneous_streaming_error_upgrade))
        return false
    }

    private fun onLandingDismissed(event: PlayerEvent) {
        // The cast holds because this listener is set only in the ShowLandingPage branch.
        val remindVipExpiredWhenDismiss =
            (event as PlayerEvent.ShowLandingPage).remindVipExpiredWhenDismiss
        viewModel.landingPageDismiss(remindVipExpiredWhenDismiss)
    }

    private fun handleQuavoNia(quavoNia: QuavoNia?) {
        showQuavoNia(quavoNia)
    }

    private fun createPairObserver(): Observer<Pair<Page?, Page>> {
        return Observer { pair ->
            onPagePairChanged(pair)
        }
    }

    private fun onPagePairChanged(pair: Pair<Page?, Page>) {
        // Only the target page is started. Stopping the previous page is left to
        // handlePageChanged.
        val page = pair.second
        val fragment = getPageFragment(page)
        fragment?.onStart2()
    }

    fun focusMenu() {
        // Focusing the menu runs its focus listener, which expands it.
        binding.browseLayout.requestFocus()
    }

    private fun registerBackHandler() {
        // The callback is enabled from the start and never disabled, so every back press reaches
        // it while the activity is at least started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A current page whose fragment has a view and reports Readiness.isReady takes the
                // press.
                val readinessFragment = viewModel.currentPage?.let { page ->
                    fragments.getOrNull(page.ordinal)?.takeIf { f -> f.hasView() }
                }
                if (readinessFragment is Readiness && readinessFragment.isReady()) {
                    // Handled by the fragment.
                    return
                }
                // Otherwise a back press from the content returns focus to the menu. A back press
                // while the menu already has focus goes to the view model.
                if (!binding.browseLayout.hasFocus()) {
                    binding.browseLayout.requestFocus()
                } else {
                    viewModel.backClickedWhenDrawerExpanded()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun handleDeepLinkIntent(): Boolean {
        val currentIntent = intent
        // The marker extra is read and then removed, so running this again on the same intent does
        // not handle the deep link a second time.
        val entranceFrom = currentIntent.getStringExtra("com.welsavo.app.brivetec.tv.extra_from")
        currentIntent.removeExtra("com.welsavo.app.brivetec.tv.extra_from")
        var deepLinkHandled = false
        if (entranceFrom == "com.welsavo.app.brivetec.tv.value_from_deep_link") {
            // The processor reports through changeScreen, which maps its route to a lobby page.
            // Its return value becomes this method's result.
            deepLinkHandled = DeepLinkProcessor.handleIntent(
                intent = currentIntent,
                preference = get(),
                appInfoProvider = get(),
                router = dialogRouter,
                eventReceiver = get(),
                changeScreen = { lobbyScreen ->
                    mapLobbyScreen(lobbyScreen)
                },
            )
        }

        setIntent(currentIntent)
        return deepLinkHandled
    }

    private fun showSplash() {
        // The splash can't be cancelled, so only its own dismissal reveals the lobby.
        SplashFragment.newInstance().apply {
            isCancelable = false
            setOnDismissCallback { onSplashFinished() }
        }.show(supportFragmentManager, "")
    }

    private fun mapLobbyScreen(lobbyScreen: AppNavigator.Route) {
        // Each Route type is paired with one Page exactly as written. With no else branch, the
        // when must cover every Route type.
        val nextPage = when (lobbyScreen) {
            is AppNavigator.Route.Home -> Page.HOME
            is AppNavigator.Route.Drama -> Page.SEARCH
            is AppNavigator.Route.Player -> Page.WATCH_RECORD
            is AppNavigator.Route.Search -> Page.FAVORITE
            is AppNavigator.Route.Profile -> Page.MISSION
            is AppNavigator.Route.Voucher -> Page.EC
            is AppNavigator.Route.Vip -> Page.UPGRADE
            is AppNavigator.Route.Settings -> Page.ACCOUNT
            is AppNavigator.Route.Partner -> Page.SMART_CHANNEL
        }
        viewModel.setNextPage(nextPage)
    }

    private fun onSplashFinished() {
        // On the splash path the lobby root becomes visible only here; onCreate shows it directly
        // otherwise.
        binding.lobbyRoot.visibility = View.VISIBLE
        binding.lobbyRoot.requestFocus()

        viewModel.startPostSplashFlow()
    }

    private fun showFragment(page: Page): Fragment? {
        // A page past the end of the list yields null.
        val requiredFragment = fragments.getOrNull(page.ordinal) ?: return null
        val fragmentTag = requiredFragment::class.java.simpleName
        // Both checks keep a second instance from being added: isAdded catches this object, and
        // the tag lookup catches a restored fragment of the same class.
        if (!requiredFragment.isAdded && supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            supportFragmentManager.beginTransaction().apply {
                // Added hidden; handlePageChanged shows it in its own transaction.
                add(binding.frameContainer.id, requiredFragment, fragmentTag)
                hide(requiredFragment)
                commit()
            }
            // The page's view exists before the page observers call onStart2/onShow on it (and
            // before handlePageRequire's requireView).
            supportFragmentManager.executePendingTransactions()
        }
        return requiredFragment
    }

    private fun setupFragments() {
        // After recreation, the fragment manager holds restored fragments under their class-name
        // tags. Those are reused and the rest are created new.
        val existingHomeFragment =
            supportFragmentManager.findFragmentByTag(HomeFragment::class.java.simpleName) as HomeFragment?
        val homeFragment = existingHomeFragment ?: HomeFragment.create()
        val searchFragment = supportFragmentManager.findFragmentByTag(SearchFragment::class.java.simpleName) as SearchFragment?
            ?: SearchFragment.newInstance()
        val favoriteFragment = supportFragmentManager.findFragmentByTag(FavoriteFragment::class.java.simpleName) as FavoriteFragment?
            ?: FavoriteFragment.newInstance()
        val watchRecordFragment = supportFragmentManager.findFragmentByTag(WatchRecordFragment::class.java.simpleName) as WatchRecordFragment?
            ?: WatchRecordFragment.newInstance()
        val missionFragment = supportFragmentManager.findFragmentByTag(MissionFragment::class.java.simpleName) as MissionFragment?
            ?: MissionFragment.newInstance()
        val ecFragment = supportFragmentManager.findFragmentByTag(EcFragment::class.java.simpleName) as EcFragment?
            ?: EcFragment.create()
        val upgradeFragment = supportFragmentManager.findFragmentByTag(UpgradeFragment::class.java.simpleName) as UpgradeFragment?
            ?: UpgradeFragment.newInstance()
        val accountFragment = supportFragmentManager.findFragmentByTag(AccountFragment::class.java.simpleName) as AccountFragment?
            ?:  AccountFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            // Only Home is added right away. The others are added on first use by showFragment.
            if (existingHomeFragment == null) {
                add(binding.frameContainer.id, homeFragment, HomeFragment::class.java.simpleName)
            }
            listOf(
                homeFragment,
                searchFragment,
                favoriteFragment,
                watchRecordFragment,
                missionFragment,
                ecFragment,
                upgradeFragment,
                accountFragment
            ).forEach {
                // Only fragments added before this transaction count as added here, so a Home
                // fragment added in this same transaction is not hidden.
                if (it.isAdded) {
                    hide(it)
                }
            }
            commit()
        }

        // This order fixes each page's index: Home 0, Search 1, Favorite 2, WatchRecord 3, Mission
        // 4, Ec 5, Upgrade 6, Account 7.
        fragments = mutableListOf<Fragment>().apply {
            add(homeFragment)
            add(searchFragment)
            add(favoriteFragment)
            add(watchRecordFragment)
            add(missionFragment)
            add(ecFragment)
            add(upgradeFragment)
            add(accountFragment)
        }
    }

    /**
     * Sets up a two-state focus model. The content container and the menu each block their
     * descendants until they take focus themselves; then each opens its own descendants and blocks
     * the other's. Menu focus expands the menu, and content focus collapses it.
     */
    private fun setupFocusListeners() {
        binding.frameContainer.apply {
            // Starts focusable with its descendants blocked, so the container itself takes focus
            // first.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
            setOnFocusChangeListener { _, hasFocus ->

                if (hasFocus) {
                    // Collapses the menu and keeps the current page's item marked selected after
                    // the menu items lose focus. The current page is then resumed through
                    // onRelease.
                    applyConstraints(isExpanded = false)
                    syncSelectedMenu()

                    binding.frameContainer.apply {
                        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                    }
                    binding.browseLayout.apply {
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        // The menu becomes focusable only after the content has had focus once;
                        // after that the D-pad can reach it.
                        isFocusable = true
                        isFocusableInTouchMode = true
                    }
                    resumeCurrentPage()
                }
            }
        }

        binding.browseLayout.run {
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Not focusable until the content container first gains focus.
            isFocusable = false
            isFocusableInTouchMode = false
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    applyConstraints(isExpanded = true)
                    // A QuavoNia impression is traced each time the menu expands while that entry
                    // is visible.
                    if (binding.lobbyMenuQuavoNia.visibility == View.VISIBLE) {
                        viewModel.traceQuavoNiaImpression()
                    }

                    binding.browseLayout.apply {
                        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                    }
                    binding.frameContainer.apply {
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    }

                    viewModel.currentPage?.let {
                        // Focus goes straight to the current page's menu item, found by ordinal.
                        binding.browseLayout.getChildAt(it.ordinal).requestFocus()
                    }

                    viewModel.checkEcEntryVisibility()
                }
            }
            setOnChildFocusListener(object: FocusSearchHandler {
                override fun onRequestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
                    return false
                }

                override fun onFocusChanged(parent: View?, child: View?) {
                    // Focus alone selects a page: each child id calls its own view model selector,
                    // and ids not listed do nothing.
                    when (child?.id) {
                        binding.progressLayout.id -> viewModel.homeSelected()
                        binding.statusLayout.id -> viewModel.searchSelected()
                        binding.footerLayout.id -> viewModel.watchRecordSelected()
                        binding.timeLayout.id -> viewModel.favoriteSelected()
                        binding.channelLayout.id -> viewModel.missionSelected()
                        binding.lobbyMenuEc.id -> viewModel.ecSelected()
                        binding.menuLayout.id -> viewModel.upgradeSelected()
                        binding.titleLayout.id -> viewModel.accountSelected()
                        binding.lobbyMenuQuavoNia.id -> viewModel.quavoNiaSelected()
                    }
                }
            })
        }

        // Each menu item mirrors its own focus into isSelected. handlePageChanged and
        // syncSelectedMenu set isSelected for the current page separately.
        binding.progressLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.progressLayout.isSelected = hasFocus
            }
        }

        binding.channelLayout.apply {
            // Long-press on channelLayout toggles debug mode. When toggling isn't allowed, the
            // false result leaves the long press unconsumed.
            setOnLongClickListener {
                toggleDebugMode()
            }
        }

        binding.statusLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.statusLayout.isSelected = hasFocus
            }
        }

        binding.footerLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.footerLayout.isSelected = hasFocus
            }
        }

        binding.timeLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.timeLayout.isSelected = hasFocus
            }
        }

        binding.lobbyMenuEc.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.lobbyMenuEc.isSelected = hasFocus
            }
        }

        binding.channelLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.channelLayout.isSelected = hasFocus
            }
        }

        binding.menuLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.menuLayout.isSelected = hasFocus
            }
        }

        binding.titleLayout.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.titleLayout.isSelected = hasFocus
            }
        }

        binding.lobbyMenuQuavoNia.apply {
            setOnFocusChangeListener { _, hasFocus ->
                binding.lobbyMenuQuavoNia.isSelected = hasFocus
            }
        }
    }

    private fun isDuplicateLauncher(): Boolean {
        // True when started with ACTION_MAIN but not as the task's root, meaning other activities
        // already sit below it in the task.
        return intent.action == Intent.ACTION_MAIN && !isTaskRoot
    }

    private fun Fragment.hasView(): Boolean {
        return this.view != null
    }

    private fun getPageFragment(page: Page): ActionCallbacks? {
        // Null when the page has no fragment yet, when its view doesn't exist, or when it doesn't
        // implement ActionCallbacks.
        return fragments.getOrNull(page.ordinal)?.takeIf { f -> f.hasView() } as? ActionCallbacks
    }

    private fun refreshFragments() {
        // Runs when the account flow finishes: every fragment with a view gets onDismiss, the
        // current page included.
        fragments.forEach { fragment ->
            if (fragment.hasView()) {
                (fragment as? ActionCallbacks)?.onDismiss()
            }
        }
    }

    private fun resumeCurrentPage() {
        // Runs when the content gains focus; onRelease goes only to the current page.
        viewModel.currentPage?.let {
            getPageFragment(it)?.onRelease()
        }
    }

    private fun updateFragmentVisibility() {
        // Fragments without views are skipped and get no onShow or onHide until created. For
        // example, with currentPage EC, whose fragment sits at index 5, fragment 5 gets onShow and
        // every other fragment with a view gets onHide.
        viewModel.currentPage?.let { currentPage ->
            fragments.forEachIndexed { index, fragment ->
                if (fragment.hasView()) {
                    (fragment as? ActionCallbacks)?.let {
                        if (index == currentPage.ordinal) {
                            it.onShow()
                        } else {
                            it.onHide()
                        }
                    }
                }
            }
        }
    }

    /**
     * An existing fragment is reused even when quavoNia is null; a new one is created only for
     * a non-null channel. It is appended once, after the eight fixed pages, and the menu entry
     * follows quavoNia alone.
     */
    private fun showQuavoNia(quavoNia: QuavoNia?) {
        // The tag lookup finds a fragment restored or added by an earlier call, so repeated calls
        // keep reusing one fragment.
        val existingFragment = supportFragmentManager.findFragmentByTag(
            QuavoNiaFragment::class.java.simpleName
        ) as QuavoNiaFragment?

        val quavoNiaFragment = existingFragment
            ?: quavoNia?.let { QuavoNiaFragment.newInstance(it) }

        supportFragmentManager.beginTransaction().apply {
            if (quavoNiaFragment != null) {
                if (existingFragment == null) {
                    add(binding.frameContainer.id, quavoNiaFragment, QuavoNiaFragment::class.java.simpleName)
                }
                // The fragment is added or kept hidden here; handlePageChanged shows it when its
                // page is selected.
                hide(quavoNiaFragment)
                commit()
            }
        }

        if (quavoNiaFragment != null && !fragments.contains(quavoNiaFragment)) {
            fragments.add(quavoNiaFragment)
        }

        binding.lobbyMenuQuavoNia.visibility = if (quavoNia != null) View.VISIBLE else View.GONE

        if (quavoNia != null) {
            // TemplateType A, B and C map to 1, 2 and 3. Any other value maps to 0.
            val template = when (quavoNia.templateType) {
                QuavoNia.TemplateType.A -> 1
                QuavoNia.TemplateType.B -> 2
                QuavoNia.TemplateType.C -> 3
                else -> 0
            }

            binding.channelCard.apply {
                setTemplate(template)
                setTitle(quavoNia.metadata.title)
                setSubTitle(quavoNia.metadata.subtitle)
                setTags(*quavoNia.metadata.types.toTypedArray())
                // The metadata falls back to opaque black and white for colours that are not hex,
                // so Color.parseColor always gets a string it accepts.
                setBgColor(Color.parseColor(quavoNia.metadata.getBackgroundColor()))
                setTextColor(Color.parseColor(quavoNia.metadata.getTextColor()))

                // The image load is handed to the card as a callback that carries the chosen
                // template.
                setMainImage { imageView ->
                    loadQuavoNiaImage(template, imageView, quavoNia)
                }
            }
        }
    }

    private fun loadQuavoNiaImage(
        template: Int,
        imageView: AppCompatImageView,
        quavoNia: QuavoNia
    ) {
        // For example, template 1 loads at 400 by 92 pixels, while templates 0, 2 and 3 load at 92
        // by 92.
        val width = if (template == 1) 400 else 92
        GlideHelper.with(binding.channelCard.context).load(
            quavoNia.metadata.mainImageUrl
        )
            .override(width, 92)
            .into(imageView)
    }

    private fun setQuavoNiaActivated(activated: Boolean) {
        // The activated state on the menu entry is cleared while the exit dialog is up on the
        // QuavoNia page.
        binding.lobbyMenuQuavoNia.isActivated = activated
    }

    // Expands or collapses the side menu, showing or hiding the menu labels without animating them.
    private fun applyConstraints(isExpanded: Boolean) {
        // Cloned from the current root, so only the menu width and the spacer's start margin
        // change. Expanded uses the drawer width plus a spacer margin; collapsed uses the narrow
        // width and no margin.
        val rootConstraints = ConstraintSet().apply {
            clone(binding.lobbyRoot)
            if (isExpanded) {
                constrainWidth(binding.browseLayout.id, resources.getDimension(R.dimen.ltv_drawer_width).toInt())
                setMargin(binding.spacer.id, ConstraintSet.START, resources.getDimension(R.dimen.ltv_drawer_width_spacer).toInt())
            } else {
                constrainWidth(binding.browseLayout.id, resources.getDimension(R.dimen.ltv_drawer_width_no_expend).toInt())
                setMargin(binding.spacer.id, ConstraintSet.START, 0)
            }
        }

        // INVISIBLE rather than GONE, so hidden labels keep their layout space and the icons don't
        // shift.
        val visibility = if (isExpanded) View.VISIBLE else View.INVISIBLE

        val browseConstraints = ConstraintSet().apply {
            clone(binding.browseLayout)
            setVisibility(binding.coverImage.id, visibility)
        }
        // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so fades and bounds changes run at once.
        // The same transition object is reused for each item.
        val itemTransition = AutoTransition().apply {
            setOrdering(0)
        }

        // Each item gets its own delayed transition and applies only its own label change.
        ConstraintSet().apply {
            clone(binding.progressLayout)
            setVisibility(binding.progressText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.progressLayout, itemTransition)
            applyTo(binding.progressLayout)
        }
        ConstraintSet().apply {
            clone(binding.statusLayout)
            setVisibility(binding.statusText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.statusLayout, itemTransition)
            applyTo(binding.statusLayout)
        }
        ConstraintSet().apply {
            clone(binding.timeLayout)
            setVisibility(binding.timeText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.timeLayout, itemTransition)
            applyTo(binding.timeLayout)
        }
        ConstraintSet().apply {
            clone(binding.footerLayout)
            setVisibility(binding.footerText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.footerLayout, itemTransition)
            applyTo(binding.footerLayout)
        }
        ConstraintSet().apply {
            clone(binding.lobbyMenuEc)
            setVisibility(binding.subtitleText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.lobbyMenuEc, itemTransition)
            applyTo(binding.lobbyMenuEc)
        }
        ConstraintSet().apply {
            clone(binding.channelLayout)
            setVisibility(binding.channelText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.channelLayout, itemTransition)
            applyTo(binding.channelLayout)
        }
        ConstraintSet().apply {
            clone(binding.menuLayout)
            setVisibility(binding.menuText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.menuLayout, itemTransition)
            applyTo(binding.menuLayout)
        }
        ConstraintSet().apply {
            clone(binding.titleLayout)
            setVisibility(binding.titleText.id, visibility)
            TransitionManager.beginDelayedTransition(binding.titleLayout, itemTransition)
            applyTo(binding.titleLayout)
        }
        ConstraintSet().apply {
            clone(binding.lobbyMenuQuavoNia)
            setVisibility(binding.channelCard.id, visibility)
            TransitionManager.beginDelayedTransition(binding.lobbyMenuQuavoNia, itemTransition)
            applyTo(binding.lobbyMenuQuavoNia)
        }

        // The menu's own transition excludes every item, since each item already animates itself.
        // That leaves only the cover image to this transition.
        TransitionManager.beginDelayedTransition(binding.browseLayout, AutoTransition().apply {
            setOrdering(0)
            excludeTarget(binding.progressLayout, true)
            excludeTarget(binding.statusLayout, true)
            excludeTarget(binding.footerLayout, true)
            excludeTarget(binding.timeLayout, true)
            excludeTarget(binding.lobbyMenuEc, true)
            excludeTarget(binding.channelLayout, true)
            excludeTarget(binding.menuLayout, true)
            excludeTarget(binding.titleLayout, true)
            excludeTarget(binding.lobbyMenuQuavoNia, true)
        })
        browseConstraints.applyTo(binding.browseLayout)

        // The root transition excludes the menu, so the menu's resize is applied outside this
        // transition.
        TransitionManager.beginDelayedTransition(binding.lobbyRoot, AutoTransition().apply {
            excludeTarget(binding.browseLayout, true)
        })
        rootConstraints.applyTo(binding.lobbyRoot)
    }

    private fun syncSelectedMenu() {
        viewModel.currentPage?.let {
            // The safe call tolerates a page ordinal that has no menu child.
            binding.browseLayout.getChildAt(it.ordinal)?.isSelected = true
        }
    }

    private fun restoreCurrentPage(savedInstanceState: Bundle?) {
        val defaultPage = Page.HOME
        // Restores the page that onSaveInstanceState saved; otherwise HOME.
        val currentPage = if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CURRENT_PAGE)) {
            savedInstanceState.getSerializable(EXTRA_CURRENT_PAGE) as Page
        } else {
            defaultPage
        }
        viewModel.setNextPage(currentPage)
    }

    private fun observeLiveData() {
        // Every observer uses the activity as lifecycle owner, so each delivers only while started
        // and is removed on destroy.
        viewModel.accountFlowFinishedLiveData.observe(this) {
            onAccountFlowFinished(it)
        }
        viewModel.accountEntryNoticeVisibleLiveData.observe(this) {
            onAccountNoticeChanged(it)
        }
        viewModel.ecMelmeviaEntryNoticeVisibleLiveData.observe(this) {
            onEcNoticeChanged(it)
        }
        viewModel.ecMelmeviaVideoIdsLiveData.observe(this) {
            onEcMelmeviaIdsChanged(it)
        }

        // This observer stays for the activity's whole life, unlike pairObserver. Both receive
        // each page pair, in the order they were added.
        viewModel.pageLiveData.observe(this) {
            handlePageChanged(it)
        }
        viewModel.pageRequireLiveData.observe(this) {
            handlePageRequire(it)
        }

        viewModel.sceneEventLiveData.observe(this) {
            handleSceneEvent(it)
        }

        viewModel.quavoNiaLiveData.observe(this) {
            handleQuavoNia(it)
        }
    }

    private fun onAccountFlowFinished(finished: Boolean?) {
        refreshFragments()
    }

    private fun onAccountNoticeChanged(visible: Boolean?) {
        // Badge visibility follows the boolean directly.
        binding.lobbyMenuAccountNotice.visibility = if (visible!!) View.VISIBLE else View.GONE
    }

    private fun onEcNoticeChanged(visible: Boolean?) {
        binding.lobbyMenuEcNotice.visibility = if (visible!!) View.VISIBLE else View.GONE
    }

    private fun onEcMelmeviaIdsChanged(ids: List<String?>?) {
        // An empty id list hides the EC entry. The notice check then runs again for the new list.
        binding.lobbyMenuEc.visibility = if (ids!!.isEmpty()) View.GONE else View.VISIBLE
        viewModel.checkEcMelmeviaEntryNoticeVisible()
    }

    /**
     * Works only while remote config reports user debug mode, and returns whether the long press
     * was handled.
     */
    private fun toggleDebugMode(): Boolean {
        var toggled = false
        val manager = RemoteConfigManager.getInstance()
        if (manager.isUserDebugMode()) {
            debugModeSetting.setDebugMode(!debugModeSetting.isDebugMode)
            // The toast text names the new state.
            Toast.makeText(this, if (debugModeSetting.isDebugMode) "除錯模式 啟動" else "除錯模式 關閉" , Toast.LENGTH_SHORT).show()
            toggled = true
        }
        return toggled
    }

    companion object {
        /**
         * Bundle key for the saved page, stored as a Serializable Page.
         */
        private const val EXTRA_CURRENT_PAGE = "extra_current_page"

        /**
         * Copies in the caller's action and extras when given. SINGLE_TOP with CLEAR_TOP reuses a
         * lobby already in the task, clears the activities above it and delivers the intent to
         * onNewIntent.
         */
        fun createIntent(context: Context, action: String?, data: Bundle?): Intent {
            return Intent(context, LobbyActivity::class.java).apply {
                action?.let { this.action = it }
                data?.let { this.putExtras(it) }
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
