/*
 * Registers a Koin module that maps repository, use-case and provider interfaces to the classes
 * that implement them, so other code can ask Koin for an interface and receive a ready instance.
 * Each `get()` is resolved by the constructor parameter's type when the definition runs, not when
 * the module loads. So a missing definition only fails when a consumer first asks for the type
 * that needs it. Every binding here is a `factory`, which builds a new object on each request,
 * except `IpFetcher`, which is a `single`.
 */
package com.welsavo.app.brivetec.tv.di

import app.account.AccountRepository
import app.account.AccountRepositoryImpl
import auth.AuthRepository
import landing.LandingContract
import landing.LandingUseCase
import app.landing3.LandingRepository as PersonalizationUseCase
import app.landing3.LandingRepositoryImpl as PersonalizationUseCaseImpl
import app.ad.drama.AdRepository
import app.ad.drama.AdRepositoryImpl
import app.brivetec.recommendation.ContentTrailingRecommendationRepository
import app.brivetec.recommendation.RecommendationRepository
import app.channels.mapping.ChannelRepositoryImpl
import app.channels.mapping.ContentRepository
import app.drama.display.LabelMapper
import app.altazo.AltaZoRepo
import app.altazo.AltaZoRepoImpl
import app.home.HomePageRepository
import app.home.HomePageSource
import app.landing2.LandingRepository
import app.landing2.LandingRepositoryImpl
import app.logout.domain.Logout
import app.logout.domain.LogoutImpl
import app.mission.repo.TaskRepository
import app.mission.repo.TaskRepositoryImpl
import app.playback4.ApiPlaybackRepository
import app.playback4.PlaybackRepository
import app.purchase2.GooglePurchaseRepository
import app.purchase2.PurchaseRepository
import app.servertime.ServerTimeProvider
import app.quavonia.QuavoNiaRepository
import app.stream2.StringStreamProvider
import app.url.ShortUrlRepository
import app.url.UrlShortener
import app.quavonia.QuavoNiaApi
import drama.label.ConfigSource
import drama.label.LabelConfigRepository
import experiment.ExperimentRepository
import experiment.LocalExperimentRepository
import favorite.FavoriteRepository
import favorite.FavoriteRepositoryImpl
import forceupdate.ForceUpdateChecker
import forceupdate.ForceUpdateCheckerImpl
import repository.DramaRepository
import repository.DramaRepositoryImpl
import ec.EcRepository
import ec.EcRepositoryImpl
import ip.IpFetcher
import ip.IpFetcherImpl
import mission.drama.MissionRepository
import mission.drama.MissionRepositoryImpl
import playback.auth.PlaybackAuthRepository
import remoteconfig.MonitoringConfigRepository
import playback.auth.PlaybackAuthRepositoryImpl
import subtitle.SubtitleRepository
import subtitle.SubtitleRepositoryImpl
import uid2.TokenSource
import uid2.Uid2TokenSource
import session.UserSessionProvider
import usersession.UserSessionProviderImpl
import watchrecord.WatchRecordRepository
import watchrecord.WatchRecordRepositoryImpl
import redeem.RedeemRepository
import redeem.RedeemRepositoryImpl
import config.ApiConfigProvider
import apiconfig.ApiConfigProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val repoModule: Module = module {
    factory<AccountRepository> { AccountRepositoryImpl(get(), get(), get()) }
    factory<ExperimentRepository> { LocalExperimentRepository(get(), get()) }
    factory<ContentRepository> { ChannelRepositoryImpl(get(), get()) }
    // `LabelMapper` is built inline for each `DramaRepository` rather than registered, so no two
    // repositories share one. Its own argument is resolved from the container.
    factory<DramaRepository> { DramaRepositoryImpl(get(), get(), LabelMapper(get()), get()) }
    // `androidContext()` only works if the Koin application was started with an Android context.
    // Otherwise this factory throws when it is resolved.
    factory<ConfigSource> { LabelConfigRepository(androidContext(), get()) }
    factory<EcRepository> { EcRepositoryImpl(get()) }
    factory<TaskRepository> { TaskRepositoryImpl(get()) }
    // `ServerTimeProvider` is not registered in the container, so each `FavoriteRepository` gets
    // its own fresh instance bound to the application context.
    factory<FavoriteRepository> { FavoriteRepositoryImpl(get(), ServerTimeProvider(androidContext()), get()) }
    factory<AltaZoRepo> { AltaZoRepoImpl(get()) }
    factory<ForceUpdateChecker> { ForceUpdateCheckerImpl(get()) }
    factory<HomePageSource> { HomePageRepository(get(), LabelMapper(get())) }
    // As a `single`, one `IpFetcherImpl` is created lazily on first request and reused for the
    // life of the Koin application. Its two named providers are therefore resolved only once, in
    // the order amazon then ip.
    single<IpFetcher> {
        // The spread operator passes the array's elements as separate vararg arguments, keeping
        // that order.
        IpFetcherImpl(
            *arrayOf<StringStreamProvider>(
                get(named("amazon")),
                get(named("ip"))
            )
        )
    }
    factory<AdRepository> { AdRepositoryImpl(get()) }
    factory<LandingRepository> { LandingRepositoryImpl(get(), get()) }
    factory<Logout> { LogoutImpl(get(), get()) }
    // Koin resolves each of the five `get()` calls by the type of the matching constructor
    // parameter.
    factory<MissionRepository> {
        MissionRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<ApiConfigProvider> { ApiConfigProviderImpl(get()) }
    factory<PurchaseRepository> { GooglePurchaseRepository(get(), get(), get()) }
    factory<PlaybackRepository> { ApiPlaybackRepository(get()) }
    factory<PlaybackAuthRepository> { PlaybackAuthRepositoryImpl(get()) }
    factory<RecommendationRepository> { ContentTrailingRecommendationRepository(get(), get(), get()) }
    factory<RedeemRepository> { RedeemRepositoryImpl(get()) }
    factory<UrlShortener> { ShortUrlRepository(get()) }
    factory<QuavoNiaApi> { QuavoNiaRepository(get()) }
    // This factory has no explicit type, so it is bound to the concrete
    // `MonitoringConfigRepository`. Consumers must request that class itself.
    factory { MonitoringConfigRepository() }
    factory<SubtitleRepository> { SubtitleRepositoryImpl(get(), get()) }
    factory<UserSessionProvider> { UserSessionProviderImpl(get(), get()) }
    factory<TokenSource> { Uid2TokenSource(get()) }
    // This follows the same pattern as `FavoriteRepository`, with a fresh `ServerTimeProvider`
    // built per instance.
    factory<WatchRecordRepository> { WatchRecordRepositoryImpl(get(), ServerTimeProvider(androidContext()), get()) }
    // `AuthRepository` is likewise bound as a concrete class, not behind an interface.
    factory { AuthRepository(get(), get()) }
    factory<LandingContract> { LandingUseCase(get(), get(), get()) }
    // `PersonalizationUseCase` is an import alias for `app.landing3.LandingRepository`. It is a
    // different type from the `app.landing2.LandingRepository` bound above, so the two bindings do
    // not clash.
    factory<PersonalizationUseCase> { PersonalizationUseCaseImpl(get()) }
}
