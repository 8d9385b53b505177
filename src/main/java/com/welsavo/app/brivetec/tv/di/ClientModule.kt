package com.welsavo.app.brivetec.tv.di

import account.AccountApiClient
import account.AccountApiClientImpl
import app.cache2.MaxAgeCacheControl
import caching.CachingApi
import caching.CachingApiImpl
import app.landing.api.CampaignService
import app.landing.api.CampaignServiceImpl
import catalog.CatalogApi
import app.catalog.CatalogService
import channel.ChannelApiClient
import channel.ChannelApiClientImpl
import app.linetv2.ChannelVisibilityRepository
import app.linetv2.ChannelVisibilitySource
import content.ContentApi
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
import network2.LineTvQueryParams
import network2.MemberQueryParams
import network2.ProductTypeQueryParams
import network2.SessionQueryParams
import app.ipcheck.IpAddressFetcher
import keyword.KeywordApi
import keyword.KeywordService
import license.LicenseApi
import license.RetrofitLicenseService
import app.linetv.LineTvService
import app.linetv.LineTvServiceImpl
import app.melmevia.MelmeviaApi
import app.melmevia.MelmeviaApiImpl
import app.api.member.ApiSource
import app.api.member.RetrofitApiSource
import membercontent.MemberContentApi
import membercontent.MemberContentApiImpl
import app.mission.api.MissionRepository
import app.mission.api.MissionRepositoryImpl
import network.interceptor.DefaultCacheControlInterceptor
import network.interceptor.UserAgentInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import playback.PlaybackApi
import playback.PlaybackApiImpl
import publicdrama.PublicDramaApi
import publicdrama.PublicDramaApiImpl
import app.purchase.api.PurchaseApi
import app.purchase.api.PurchaseApiImpl
import app.recommendation.remote.RecommendationRemoteSource
import recommendation.RecommendationService
import app.config2.RemoteConfigManager
import app.network.service.RemoteDataSource
import app.network.service.RemoteDataSourceImpl
import app.shortlink.BitlyShortLinkService
import app.shortlink.ShortLinkService
import app.staticdata.StaticDataApi
import app.staticdata.StaticDataRepository
import stream.StreamApi
import stream.StreamApiImpl
import app.stream2.StringStreamProvider

/**
 * Every binding here is a factory, so each injection builds a new HTTP client and new interceptor
 * instances; nothing is shared between two resolutions. A binding that `get()` needs but cannot
 * find fails when that factory runs, not when this module loads.
 */
val clientModule = module {

    // ==================== Core: API Clients ====================

    factory<AccountApiClient> {
        // The certificate pinning flag is read from RemoteConfigManager each time a client is
        // built, so a changed remote value applies only to clients resolved after the change.
        val context = androidContext()
        // The list order is the order handed to HttpClientFactory. Wherever both appear,
        // AuthorizationInterceptor comes before BearerTokenRefreshInterceptor, so keep that order
        // when adding entries. This client adds no UserAgentInterceptor.
        val interceptors = mutableListOf(
            AdIdInterceptor(adProvider = get()),
            LineTvQueryParams(deviceInfoProvider = get(), streamTypeHolder = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        // createApiClient is used only with lists built around AdIdInterceptor and
        // LineTvQueryParams: here, in ApiSource and in ContentApi.
        AccountApiClientImpl(
            apiClient = HttpClientFactory.createApiClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors,
            )
        )
    }

    factory<DramaApi> {
        val context = androidContext()
        // SessionQueryParams and AbTestingInterceptor appear together only in this list, and there
        // is no BearerTokenRefreshInterceptor.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            SessionQueryParams(sessionIdProvider = get()),
            AbTestingInterceptor(abGroupProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
        )
        // This is the only binding that uses createAbClient.
        DramaApiImpl(
            httpClient = HttpClientFactory.createAbClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors,
            )
        )
    }

    factory<ExperimentApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        // This client is built with isAuthRequired = false but still carries both auth
        // interceptors.
        ExperimentApiClient(
            apiClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors,
            )
        )
    }

    factory<ChannelApiClient> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        ChannelApiClientImpl(
            apiClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<CatalogApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        CatalogService(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<DramaApiClient> {
        val context = androidContext()
        // This is the longest list. It adds the OS, product type, member and session query params
        // ahead of the two auth interceptors.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            DeviceOsQueryParams(deviceInfoProvider = get()),
            ProductTypeQueryParams(productTypeProvider = get()),
            MemberQueryParams(accountSession = get()),
            SessionQueryParams(sessionIdProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        DramaApiClientImpl(
            apiClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<MemberContentApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        MemberContentApiImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<PublicDramaApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        PublicDramaApiImpl(
            apiHttpClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors,
            )
        )
    }

    factory<ForceUpdateApiClient> {
        // There is no androidContext() here, and no pinning flag is passed.
        // createInterceptorClient takes only the interceptor list, and this list has no token
        // refresh step.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
        )
        ForceUpdateApiClientImpl(
            apiClient = HttpClientFactory.createInterceptorClient(interceptors)
        )
    }

    factory<StreamApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        // This is the only API binding that passes cacheEnabled, and it is fixed to true.
        StreamApiImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            ),
            cacheEnabled = true,
        )
    }

    factory<CampaignService> {
        val context = androidContext()
        // DeviceQueryParams is used only here. The list has no BearerTokenRefreshInterceptor.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            DeviceQueryParams(deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
        )
        CampaignServiceImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<ApiSource> {
        val context = androidContext()
        // UserAgentInterceptor comes first here, ahead of the same AdId and LineTv params that
        // AccountApiClient uses.
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AdIdInterceptor(adProvider = get()),
            LineTvQueryParams(deviceInfoProvider = get(), streamTypeHolder = get()),
            AuthorizationInterceptor(accountSession = get()),
        )
        RetrofitApiSource(
            client = HttpClientFactory.createApiClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors,
            )
        )
    }

    factory<MissionRepository> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        MissionRepositoryImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors,
            )
        )
    }

    factory<DramaDataSource> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        DramaRemoteDataSource(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<PlaybackApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        PlaybackApiImpl(
            httpClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors,
            )
        )
    }

    // Two StringStreamProvider bindings share one type. The qualifier is what tells them apart, so
    // a consumer must ask for "amazon" or "ip" by name, and removing the qualifiers would make the
    // two definitions clash.
    factory<StringStreamProvider>(named("amazon")) {
        // createDefaultClient receives no interceptors, so these requests carry none of the user
        // agent, app info or auth data added elsewhere.
        IpAddressFetcher(httpClient = HttpClientFactory.createDefaultClient())
    }

    factory<StringStreamProvider>(named("ip")) {
        IpApiRepository(
            httpClient = HttpClientFactory.createDefaultClient()
        )
    }

    factory<PurchaseApi> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        PurchaseApiImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<DramaRemoteSource> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        DramaRemoteSourceImpl(
            httpClient = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors,
            )
        )
    }

    factory<LineTvService> {
        val context = androidContext()
        val interceptors = mutableListOf(
            UserAgentInterceptor(userAgentProvider = get()),
            AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
            AuthorizationInterceptor(accountSession = get()),
            BearerTokenRefreshInterceptor(accountSession = get()),
        )
        LineTvServiceImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                context,
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors,
            )
        )
    }

    factory<ShortLinkService> {
        // This binding also uses a default client with no interceptors.
        BitlyShortLinkService(
            httpClient = HttpClientFactory.createDefaultClient()
        )
    }

    factory<RecommendationService> {
        // Here the interceptor list is built inline. Its contents match the DramaApi-style session
        // list plus token refresh, and isAuthRequired is false.
        RecommendationRemoteSource(
            client = HttpClientFactory.createAuthenticatedClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
                    SessionQueryParams(sessionIdProvider = get()),
                    AuthorizationInterceptor(accountSession = get()),
                    BearerTokenRefreshInterceptor(accountSession = get()),
                ),
            )
        )
    }

    factory<StaticDataApi> {
        // Pinning is the literal false here, so remote config has no effect on this client.
        StaticDataRepository(
            client = HttpClientFactory.createStaticCachingClient(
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

    factory<ContentApi> {
        // Named arguments are used here; the other createApiClient calls pass the same three
        // values positionally.
        ContentApiImpl(
            lineApiClient = HttpClientFactory.createApiClient(
                context = androidContext(),
                certificatePinningEnabled = RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AdIdInterceptor(adProvider = get()),
                    LineTvQueryParams(deviceInfoProvider = get(), streamTypeHolder = get()),
                ),
            )
        )
    }

    factory<KeywordApi> {
        // Only the two auth interceptors are attached. There is no user agent or app info query
        // params.
        KeywordService(
            client = HttpClientFactory.createAuthenticatedClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = false,
                interceptors = mutableListOf(
                    AuthorizationInterceptor(accountSession = get()),
                    BearerTokenRefreshInterceptor(accountSession = get()),
                ),
            )
        )
    }

    factory<ChannelVisibilitySource> {
        ChannelVisibilityRepository(
            client = HttpClientFactory.createAuthenticatedClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
                    AuthorizationInterceptor(accountSession = get()),
                    BearerTokenRefreshInterceptor(accountSession = get()),
                ),
            )
        )
    }

    factory<RemoteDataSource> {
        RemoteDataSourceImpl(
            client = HttpClientFactory.createAuthenticatedClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
                    AuthorizationInterceptor(accountSession = get()),
                    BearerTokenRefreshInterceptor(accountSession = get()),
                ),
            )
        )
    }

    factory<LicenseApi> {
        // createSimpleClient gets only the user agent and app info params, with no auth
        // interceptors.
        RetrofitLicenseService(
            client = HttpClientFactory.createSimpleClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                    AppInfoQueryParams(abGroupProvider = get(), deviceInfoProvider = get()),
                ),
            )
        )
    }

    factory<CachingApi> {
        // This shares the static caching client shape with StaticDataApi, with two differences:
        // pinning follows remote config here, and MaxAgeCacheControl is the network interceptor.
        CachingApiImpl(
            httpClient = HttpClientFactory.createStaticCachingClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                interceptors = mutableListOf(
                    UserAgentInterceptor(userAgentProvider = get()),
                ),
                networkInterceptors = mutableListOf(
                    MaxAgeCacheControl(),
                ),
            )
        )
    }

    factory<MelmeviaApi> {
        // No interceptor list is passed, so only what createAuthenticatedClient sets up by itself
        // applies to this client.
        MelmeviaApiImpl(
            httpClient = HttpClientFactory.createAuthenticatedClient(
                androidContext(),
                RemoteConfigManager.getInstance().isCertificatePinningEnabled,
                isAuthRequired = true,
            )
        )
    }
}
