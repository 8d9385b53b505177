package com.welsavo.app.brivetec.tv.di

import analytics.AnalyticsManager
import android.app.Activity
import app.navigation.AppNavigator
import app.partner.feature.AppStateObserver
import app.partner.feature.ChildLockManager
import app.partner.feature.LabelColorConfig
import app.partner.feature.MemberManager
import app.partner.feature.PartnerFeatureController
import app.partner.feature.PlaybackGuard
import app.partner.feature.Uid2TokenManager
import app.partner.feature.WatchNextManager
import app.playback7.PlaybackAuthLoader
import app.playback7.QuavoNiaLoader
import cache.CacheTimer
import com.welsavo.app.brivetec.tv.manager.PlayerBackManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import syvanex.SyvaNexResolver
import settings.SettingsViewModel

val managerModule = module {
    single {
        MemberManager(
            accountRepository = get(),
            logout = get(),
            landingRepository = get(),
            database = get(),
        )
    }
    single {
        Uid2TokenManager(
            memberManager = get(),
            dataSourceProvider = get(),
        )
    }
    factory {
        PlaybackAuthLoader(
            accountSession = get(),
            playbackAuthRepository = get(),
            resourceProvider = get(),
        )
    }
    factory {
        QuavoNiaLoader(
            quavoNiaApi = get(),
            tokenProvider = get(),
        )
    }
    single {
        AnalyticsManager(experimentRepository = get())
    }
    single {
        LabelColorConfig(
            configSource = get(),
            accountRepository = get(),
        )
    }
    single {
        AppStateObserver(
            missionRepository = get(),
            memberManager = get(),
        )
    }
    // Single: one instance for the app's lifetime, holding the application context.
    single {
        WatchNextManager.create(
            context = androidContext(),
            memberManager = get(),
            resourceProvider = get(),
            playbackRepository = get(),
            database = get(),
        )
    }
    // Factory, so each request builds a new controller tied to the Activity passed as its
    // parameter, and no instance is shared between activities. The intent resolver gets the
    // application context, not the activity.
    factory { (activity: Activity) ->
        PartnerFeatureController(
            accessTokenProvider = get(),
            accountRepository = get(),
            hostActivity = activity,
            syvaNexResolver = SyvaNexResolver(androidContext()),
            errorMapper = get(),
            configSource = get(),
            apiConfigProvider = get(),
        )
    }
    factory { (activity: Activity) ->
        PlayerBackManager(
            hostActivity = activity,
            partnerFeatureManager = get(),
            partnerFeatureController = get {
                // Passes this same activity on, so the nested controller shares the manager's
                // host. Without parametersOf, the factory above has no Activity to destructure and
                // resolution fails.
                parametersOf(activity)
            },
            eventReceiver = get(),
        )
    }
    // Callers must pass both values in this order, because Koin destructures parameters by
    // position.
    factory { (activity: Activity, navigator: AppNavigator) ->
        PlaybackGuard(
            hostActivity = activity,
            childLockManager = get(),
            navigator = navigator,
            memberManager = get(),
            partnerFeatureManager = get(),
            partnerFeatureController = get {
                // The nested controller is bound to the same activity as this guard.
                parametersOf(activity)
            },
            eventReceiver = get(),
        )
    }
    single { ChildLockManager(get(), get()) }
    single { CacheTimer(androidContext(), 1800_000L) }
    single {
        SettingsViewModel(
            billingRepository = get(),
        )
    }
}
