/*
 * Wires network-facing interfaces into Koin, each bound to an implementation that receives an HTTP
 * client from HttpClientFactory. Most bindings follow one path: Koin resolves providers through
 * get(), those providers go into interceptor objects, and the list goes to one of several client
 * builders with the Android context and the certificate-pinning flag from the RemoteConfigManager
 * singleton. Every binding is a factory, so each injection rebuilds its interceptors and client
 * rather than sharing one. Bindings that call androidContext() need Koin to have been started with
 * an Android context, and each provider fetched by get() must be declared in some loaded module.
 */
package com.welsavo.app.brivetec.tv.di

import account.AccountApiClient
import account.AccountApiClientImpl
import app.landing.api.CampaignService
import app.landing.api.CampaignServiceImpl
import app.catalog.CatalogApi
import app.catalog.CatalogService
import channel.ChannelApiClient
import channel.ChannelApiClientImpl
import app.linetv2.ChannelVisibilityRepository
import app.linetv2.ChannelVisibilitySource
import api.HomePageApiClient
import content.ContentApiImpl
import drama.DramaApi
import drama.DramaApiImpl
import dramaclient.DramaApiClient
import dramaclient.DramaApiClientImpl
import app.drama.remote.DramaDataSource
import app.drama.remote.DramaRemoteDataSource
import app.api.DramaRemoteSource
import app.api.DramaRemoteSourceImpl
import app.experiment.ExperimentApi
import app.experiment.ExperimentApiClient
import forceupdate.ForceUpdateApiClient
import forceupdate.ForceUpdateApiClientImpl
import geo.IpApiRepository
import app.network3.HttpClientFactory
import network2.AbTestingInterceptor
import network2.AdIdInterceptor
import network2.AppInfoQueryParams
import network2.AuthorizationInterceptor
import network2.BearerTokenRefreshInterceptor
import network2.DeviceOsQueryParams
import network2.DeviceQueryParams
import network2.AppIdQueryParams
import network2.MemberQueryParams
import network2.ProductTypeQueryParams
import network2.SessionQueryParams
import app.ipcheck.IpAddressFetcher
import keyword.KeywordApi
import keyword.KeywordService
import license.LicenseApi
import license.RetrofitLicenseService
import app.melmevia.MelmeviaApi
import app.melmevia.MelmeviaApiImpl
import app.api.member.ApiSource
import app.api.member.RetrofitApiSource
import app.redeem.RedeemCodeService
import app.redeem.RedeemCodeServiceImpl
import app.mission.api.MissionRepository
import app.mission.api.MissionRepositoryImpl
import network.interceptor.DefaultCacheControlInterceptor
import network.interceptor.UserAgentInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import apiclient.PlaybackAuthApiClient
import playback.PlaybackApiImpl
import app.purchase.api.PurchaseApi
import app.purchase.api.PurchaseApiImpl
import app.recommendation.remote.RecommendationRemoteSource
import app.recommendation.remote.RecommendationSource
import app.config2.RemoteConfigManager
import app.network.service.RemoteDataSource
import app.network.service.RemoteDataSourceImpl
import app.shortlink.BitlyShortLinkService
import app.shortlink.ShortLinkService
import app.staticdata.StaticDataApi
import app.staticdata.StaticDataRepository
import app.stream2.StringStreamProvider
import app.config.LabelConfigApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import network.serverUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Loading this module only registers definitions; no client is built until something asks Koin for
 * one of these types, and then the matching lambda runs again for every request.
 */
val clientModule = module {

    // ==================== Core: API Clients ====================

    factory<AccountApiClient> {
        // Captured once and handed to the client builder; androidContext() fails if Koin was
        // started without an Android context.
        val context = androidContext()
        // Unlike most lists here, this one has no UserAgentInterceptor and uses AppIdQueryParams
        // in place of AppInfoQueryParams, as each binding that calls createClient does. The two
        // auth interceptors each get their accessTokenProvider through a separate get() call, so
        // they share one instance only if that provider is declared as a single.
        val interceptors = mutableListOf(
            AdIdInterceptor(adIdProvider = get()),
            AppIdQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        // The pinning flag is read each time this factory runs, so if it changes at runtime only
        // clients built afterwards pick up the new value.
        AccountApiClientImpl(
            apiClient = HttpClientFactory.createClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                interceptors,
            )
        )
    }

    // Bound under drama.DramaApi; the app.drama.DramaApi binding further down is a different type
    // and therefore a separate Koin key, even though the simple name matches.
    factory<DramaApi> {
        val context = androidContext()
        // Five interceptors; this is the only list with AbTestingInterceptor and the only one
        // passed to createTlsClient, and it keeps AuthorizationInterceptor without
        // BearerTokenRefreshInterceptor.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            SessionQueryParams(sessionInfoProvider = get()),
            AbTestingInterceptor(abGroupProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
        )
        DramaApiImpl(
            okHttpClient = HttpClientFactory.createTlsClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                interceptors,
            )
        )
    }

    factory<ExperimentApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        // This client is built with cache = false but still carries both auth
        // interceptors.
        ExperimentApiClient(
            apiClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors,
            )
        )
    }

    // The four-interceptor list used here (user agent, app info, authorization, bearer refresh)
    // appears in thirteen bindings; eight of them pass cache = true, as this one does, and five
    // pass cache = false (Experiment, catalog.CatalogApi, Mission, PlaybackAuth and
    // app.drama.DramaApi), so the cache flag and the implementation class are what tell those
    // bindings apart.
    factory<ChannelApiClient> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        ChannelApiClientImpl(
            apiClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    // Bound under the imported app.catalog.CatalogApi; a consumer receives this cached client or
    // the uncached one below depending only on which CatalogApi type it asks for.
    factory<CatalogApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        CatalogService(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    // Resolves six distinct providers through get(), more than any other binding, so this one
    // fails to build if any of them is not declared.
    factory<DramaApiClient> {
        val context = androidContext()
        // Eight interceptors, the longest list in this module: the common four plus
        // DeviceOsQueryParams, ProductTypeQueryParams, MemberQueryParams and SessionQueryParams,
        // all passed in this order.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            DeviceOsQueryParams(deviceInfoProvider = get()),
            ProductTypeQueryParams(productTypeProvider = get()),
            MemberQueryParams(userInfoProvider = get()),
            SessionQueryParams(sessionInfoProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        DramaApiClientImpl(
            apiClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    factory<RedeemCodeService> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        // The implementation receives the client as okHttpClient, and Koin hands it out typed only
        // as RedeemCodeService.
        RedeemCodeServiceImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    // Fully qualified because the simple name CatalogApi already refers to the app.catalog import;
    // the two types stay separate Koin keys, and this one passes cache = false.
    factory<catalog.CatalogApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        catalog.CatalogApiImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors,
            )
        )
    }

    // The only binding built with createPlainClient, which takes neither the context nor the
    // pinning flag, so this lambda itself never calls androidContext().
    factory<ForceUpdateApiClient> {
        // Three interceptors: AuthorizationInterceptor is present but
        // BearerTokenRefreshInterceptor is not.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
        )
        ForceUpdateApiClientImpl(
            apiClient = HttpClientFactory.createPlainClient(interceptors)
        )
    }

    factory<CampaignService> {
        val context = androidContext()
        // The only list with DeviceQueryParams, which is a different class from the
        // DeviceOsQueryParams used by DramaApiClient; like ForceUpdate it has no
        // BearerTokenRefreshInterceptor.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            DeviceQueryParams(deviceInfoProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
        )
        CampaignServiceImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    factory<ApiSource> {
        val context = androidContext()
        // Compared with AccountApiClient this list adds UserAgentInterceptor at the front and
        // drops BearerTokenRefreshInterceptor, keeping AdIdInterceptor and AppIdQueryParams in
        // between.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AdIdInterceptor(adIdProvider = get()),
            AppIdQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
        )
        RetrofitApiSource(
            okHttpClient = HttpClientFactory.createClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                interceptors,
            )
        )
    }

    factory<MissionRepository> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        MissionRepositoryImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors,
            )
        )
    }

    // DramaDataSource and DramaRemoteSource further down are separate interfaces with identical
    // interceptor lists and cache = true; changing one client setup does not change the other.
    factory<DramaDataSource> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        DramaRemoteDataSource(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    // Bound under PlaybackAuthApiClient while the implementation PlaybackApiImpl takes its client
    // as httpClient; the cache flag is false.
    factory<PlaybackAuthApiClient> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        PlaybackApiImpl(
            httpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors,
            )
        )
    }

    // Two definitions share the type StringStreamProvider and differ only by qualifier, so a
    // consumer must ask with named("amazon") or named("ip"); no unqualified definition of this
    // type exists here. A misspelt name at the call site fails when Koin resolves it, not at
    // compile time.
    factory<StringStreamProvider>(named("amazon")) {
        IpAddressFetcher(okHttpClient = HttpClientFactory.createDefaultClient())
    }

    // createDefaultClient takes no context, pinning flag or interceptors, so none of the providers
    // used elsewhere are resolved for this binding.
    factory<StringStreamProvider>(named("ip")) {
        IpApiRepository(
            okHttpClient = HttpClientFactory.createDefaultClient()
        )
    }

    factory<PurchaseApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        PurchaseApiImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    factory<DramaRemoteSource> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
            AuthorizationInterceptor(accessTokenProvider = get()),
            BearerTokenRefreshInterceptor(accessTokenProvider = get()),
        )
        DramaRemoteSourceImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors,
            )
        )
    }

    // Also built on createDefaultClient, so this client gets none of the interceptor objects that
    // the other bindings build.
    factory<ShortLinkService> {
        BitlyShortLinkService(
            okHttpClient = HttpClientFactory.createDefaultClient()
        )
    }

    // Interceptors are passed inline as a named argument: five entries with SessionQueryParams
    // placed before the auth pair, and cache = false. SessionQueryParams also appears in DramaApi
    // and DramaApiClient.
    factory<RecommendationSource> {
        RecommendationRemoteSource(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                    SessionQueryParams(sessionInfoProvider = get()),
                    AuthorizationInterceptor(accessTokenProvider = get()),
                    BearerTokenRefreshInterceptor(accessTokenProvider = get()),
                ),
            )
        )
    }

    // Uses createStaticCachingClient, which takes two separate lists: interceptors holds only
    // UserAgentInterceptor, and networkInterceptors holds a new DefaultCacheControlInterceptor on
    // each resolution.
    factory<StaticDataApi> {
        StaticDataRepository(
            okHttpClient = HttpClientFactory.createStaticCachingClient(
                androidContext(),
                false,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                ),
                networkInterceptors = mutableListOf(
                    DefaultCacheControlInterceptor(),
                ),
            )
        )
    }

    // Arguments are passed by name, with the pinning flag going to the parameter certLocation. The
    // three interceptors include no authorization or bearer refresh interceptor, and the client
    // reaches ContentApiImpl as lineApiClient.
    factory<HomePageApiClient> {
        ContentApiImpl(
            lineApiClient = HttpClientFactory.createClient(
                context = androidContext(),
                certLocation = RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AdIdInterceptor(adIdProvider = get()),
                    AppIdQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                ),
            )
        )
    }

    // The only list that holds just the two auth interceptors, with no UserAgentInterceptor and no
    // query-parameter interceptors; cache = false.
    factory<KeywordApi> {
        KeywordService(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                interceptors = mutableListOf(
                    AuthorizationInterceptor(accessTokenProvider = get()),
                    BearerTokenRefreshInterceptor(accessTokenProvider = get()),
                ),
            )
        )
    }

    // Same four-interceptor list and cache = true as the Channel and RemoteDataSource bindings;
    // only the implementation class differs.
    factory<ChannelVisibilitySource> {
        ChannelVisibilityRepository(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                    AuthorizationInterceptor(accessTokenProvider = get()),
                    BearerTokenRefreshInterceptor(accessTokenProvider = get()),
                ),
            )
        )
    }

    factory<RemoteDataSource> {
        RemoteDataSourceImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                    AuthorizationInterceptor(accessTokenProvider = get()),
                    BearerTokenRefreshInterceptor(accessTokenProvider = get()),
                ),
            )
        )
    }

    // The only binding built with createNetworkClient; its two interceptors include no
    // authorization or bearer refresh interceptor.
    factory<LicenseApi> {
        RetrofitLicenseService(
            okHttpClient = HttpClientFactory.createNetworkClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                ),
            )
        )
    }

    // Both names are fully qualified because DramaApi and DramaApiImpl already refer to the drama
    // package imports; the interceptor list is passed positionally after the named cache argument.
    factory<app.drama.DramaApi> {
        // Favourites are per member, so both auth interceptors apply and nothing is cached.
        app.drama.DramaApiImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = false,
                mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(appInfoProvider = get(), lineTvIdProvider = get()),
                    AuthorizationInterceptor(accessTokenProvider = get()),
                    BearerTokenRefreshInterceptor(accessTokenProvider = get()),
                ),
            )
        )
    }

    // Builds the Retrofit service inline instead of through an implementation class, so each
    // resolution creates a new Retrofit, client, Gson instance and proxy.
    // RxJava3CallAdapterFactory lets the interface methods return RxJava 3 types, and
    // GsonConverterFactory uses the Gson built by GsonProvider.createGson(). Retrofit requires a
    // base URL whose path ends in a slash, which this one does before serverUrl wraps it.
    factory<LabelConfigApi> {
        // The label config is a static file on the same host and client shape as StaticDataApi.
        Retrofit.Builder()
            .baseUrl(serverUrl("https://static.media.example/"))
            .client(
                HttpClientFactory.createStaticCachingClient(
                    androidContext(),
                    RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                    interceptors = mutableListOf(
                        UserAgentInterceptor(userAgentProvider = get()),
                    ),
                    networkInterceptors = mutableListOf(
                        DefaultCacheControlInterceptor(),
                    ),
                )
            )
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
            .build()
            .create(LabelConfigApi::class.java)
    }

    // The interceptors argument is left out, so the client gets whatever
    // createResponseCachingClient uses when no interceptor list is given, and no provider is
    // resolved through get() for this binding.
    factory<MelmeviaApi> {
        MelmeviaApiImpl(
            okHttpClient = HttpClientFactory.createResponseCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
                cache = true,
            )
        )
    }
}
