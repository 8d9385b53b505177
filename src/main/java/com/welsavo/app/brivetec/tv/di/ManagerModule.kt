package com.welsavo.app.brivetec.tv.di

import analytics.AnalyticsManager
import app.ads.DebugModeStore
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
import manager.NetworkStateManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import syvanex.SyvaNexResolver
import billing.PurchaseManager
import poster.EventPoster

val managerModule = module {

    // One switch for the whole app: the lobby's key toggle sets it, and the players read it.
    single { DebugModeStore() }
    single {
        MemberManager(
            accountRepo = get(),
            logoutRepo = get(),
            personalizationUseCase = get(),
            db = get(),
        )
    }
    single {
        Uid2TokenManager(
            memberManager = get(),
            uid2TokenProvider = get(),
        )
    }
    factory {
        PlaybackAuthLoader(
            appInfoProvider = get(),
            playbackAuthRepo = get(),
            resourceProvider = get(),
        )
    }
    factory {
        QuavoNiaLoader(
            quavoNiaRepo = get(),
            memberManager = get(),
        )
    }
    single {
        AnalyticsManager(experimentRepository = get())
    }
    single {
        LabelColorConfig(
            dramaLabelConfigRepo = get(),
            memberManager = get(),
        )
    }
    single {
        AppStateObserver(
            missionRepo = get(),
            memberManager = get(),
        )
    }
    // Single: one instance for the app's lifetime, holding the application context.
    single {
        WatchNextManager.create(
            context = androidContext(),
            memberManager = get(),
            resourceProvider = get(),
            playbackRepo = get(),
            db = get(),
        )
    }
    // Factory, so each request builds a new controller tied to the Activity passed as its
    // parameter, and no instance is shared between activities. The intent resolver gets the
    // application context, not the activity.
    factory { (activity: Activity) ->
        PartnerFeatureController(
            accessTokenProvider = get(),
            accountRepo = get(),
            activity = activity,
            deviceDetector = SyvaNexResolver(androidContext()),
            errorTransformer = get(),
            lineTvIdProvider = get(),
            partnerRepo = get(),
        )
    }
    factory { (activity: Activity) ->
        PlayerBackManager(
            activity = activity,
            partnerProvider = get(),
            topMsoHelper = get {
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
            activity = activity,
            gradeManager = get(),
            router = navigator,
            memberManager = get(),
            partnerProvider = get(),
            topMsoHelper = get {
                // The nested controller is bound to the same activity as this guard.
                parametersOf(activity)
            },
            eventReceiver = get(),
        )
    }
    single { ChildLockManager(get(), get()) }
    single { CacheTimer(androidContext(), 1800_000L) }
    single { NetworkStateManager(androidContext()) }
    // One poster for the whole app, so the screen a view model names is the one every later event
    // carries. Its real parts are app.event.ActionEventFactory and the sender that
    // app.event.RemoteEventSender.SenderBuilder builds, but the context schema, token URL, API key
    // and upload URL those need stand nowhere in the code; until they are given, posted events are
    // prepared and go to no sender.
    single {
        EventPoster(
            factories = emptyList(),
            senders = emptyList(),
        )
    }
    single {
        PurchaseManager(
            billingRepository = get(),
        )
    }
}
