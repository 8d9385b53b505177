/*
 * Wires provider interfaces to concrete implementations in a Koin module. A single definition
 * yields one shared instance per Koin container, while a factory builds a new instance on every
 * resolution. Definitions resolve lazily, so their order inside the block does not matter. Any
 * dependency not declared here, such as TokenSource, MemberManager, CacheTimer or
 * AnalyticsManager, must come from another loaded module, or lookup fails at first use.
 */
package com.welsavo.app.brivetec.tv.di

import provider.AbGroupProvider
import provider.AccessTokenProvider
import provider.AccountSession
import provider.AdIdProvider
import provider.AdvertisementProvider
import provider.AppConfigSource
import provider.AuthenticationService
import provider.CredentialStore
import provider.DataSourceProvider
import provider.FileStore
import provider.ProfileSelector
import resource.ResourceProvider
import error.ErrorMapper
import error.ThrowableMapper
import provider.RewardStore

import app.billing.BillingRepository
import app.partner.feature.MemberManager
import app.platform.AdIdProviderImpl
import app.platform.AndroidResourceProvider
import app.platform.AnalyticsInfoProvider
import app.platform.AppFileStore
import app.platform.BearerTokenProvider
import app.platform.ClientCredentials
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.MembershipInfoProvider
import app.platform.PartnerFeatureManager
import app.platform.ScreenImpressionIdProvider
import app.platform.SessionIdProvider
import app.platform.StreamTypeHolder
import startup.StartupInitializer
import app.platform.TokenRefresher
import app.platform.WebUrlBuilder

import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import com.welsavo.app.brivetec.tv.provider.AccessTokenProviderImpl
import session.UserSessionProvider
import cache.CacheTimer
import payment.PaymentGateway
import payment.PaymentGatewayImpl
import syvanex.SyvaNexResolver
import analytics.AnalyticsManager
import analytics2.EventTracker
import config.ApiConfigProvider
import uid2.TokenSource

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val providerModule = module {

    // Shared singleton. Resolving it fails unless BriveTecDatabase and UserSessionProvider are
    // declared in another loaded module.
    single<AccessTokenProvider> {
        val database = get<BriveTecDatabase>()
        AccessTokenProviderImpl(get<UserSessionProvider>(), database)
    }
    single<PartnerFeatureManager> {
        // SyvaNexResolver is built here rather than resolved, so no other module can supply
        // or share it.
        PartnerFeatureManager(
            get<ApiConfigProvider>(),
            SyvaNexResolver(androidContext())
        )
    }

    single<DataSourceProvider> {
        // One TokenRefresher is shared by every caller of DataSourceProvider, so the TokenSource
        // it receives at first resolution stays with it for the container's lifetime.
        TokenRefresher(get<TokenSource>())
    }

    factory<RewardStore> {
        WebUrlBuilder(androidApplication())
    }

    factory<ProfileSelector> {
        MembershipInfoProvider(get<MemberManager>())
    }

    // Both arguments are factories declared below, so each new gateway gets its own fresh
    // DeviceInfoProvider and DeviceInfo.
    factory<PaymentGateway> {
        PaymentGatewayImpl(get<AccountSession>(), get<AdvertisementProvider>())
    }

    factory<CredentialStore> {
        SessionIdProvider(get<CacheTimer>())
    }

    factory<AuthenticationService> {
        ScreenImpressionIdProvider()
    }

    factory<ResourceProvider> {
        AndroidResourceProvider(androidApplication())
    }

    // The argument type is inferred from ThrowableMapper's constructor, so changing that parameter
    // changes which binding is looked up.
    factory<ErrorMapper> { ThrowableMapper(get()) }

    factory<AppConfigSource> {
        ClientCredentials()
    }

    factory<FileStore> {
        AppFileStore(androidApplication())
    }

    factory<AdvertisementProvider> {
        DeviceInfo()
    }

    // This binding and the next build the same class under two interface types; as separate
    // factories they never share an instance.
    factory<AccountSession> {
        DeviceInfoProvider(androidApplication())
    }

    // The package qualifier tells this interface apart from the imported
    // app.platform.DeviceInfoProvider class.
    factory<provider.DeviceInfoProvider> { DeviceInfoProvider(androidApplication()) }

    factory<AbGroupProvider> {
        AnalyticsInfoProvider(get<AnalyticsManager>())
    }

    factory<BearerTokenProvider> {
        BearerTokenProvider()
    }

    factory<AdIdProvider> {
        AdIdProviderImpl(androidApplication())
    }

    // Declared as a single, so whatever state StreamTypeHolder keeps is seen by every class that
    // injects it.
    single<StreamTypeHolder> {
        StreamTypeHolder()
    }

    // The type is inferred as StartupInitializer, and its one dependency is resolved from the
    // constructor's parameter type.
    factory { StartupInitializer(get()) }

    single<BillingRepository> {
        BillingRepository(androidApplication())
    }

    // Stateless: it fetches the tracker on every call, so one instance serves every caller.
    single { EventTracker() }
}
