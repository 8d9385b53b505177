/*
 * Sends app tracking events to one in-stream event endpoint. The constructor gets account, A/B
 * group, advertising, config, authentication, credential and profile providers from Koin and wraps
 * them in an EnvelopeCreator. It then builds one EventComposer and one EventTransmitter, which
 * every handler shares. Each onEvent overload accepts one event type, has the composer turn it
 * into a payload, and passes that payload to the transmitter, with no filtering or state of its
 * own. Many parameter types are import aliases, so the name in a signature can differ from the
 * class it refers to.
 */
package com.welsavo.app.brivetec.tv.tracker

import network.serverUrl
import envelope.EnvelopeCreator

import events.AppBackgroundEvent
import events.AppExitEvent
import events.AppForegroundEvent
import app.tracker.event.AppEntranceEvent as AppLaunchEvent
import app.tracker.event.ButtonClickEvent2 as BindingPurchasePlanEvent
import events.CampaignSnackBarEvent
import events.ChannelListImpressionEvent
import events.ContentClickEvent
import events.ContentCollectEvent
import app.tracker.event.ContentSourceEvent as ContentDetailEvent
import app.tracker.event.ContentDurationEvent
import events.ContentExitEvent
import events.ContentImpressionEvent
import app.tracker.event.ContentPlaybackEvent as ContentPlayEvent
import events.ContentShareEvent
import events.ContentTabEvent
import events.CoverRotatorPaddingEvent
import events.DeviceBindEvent
import events.DeviceInfoEvent
import events.DeviceInfoReportEvent
import events.DeviceInfoUpdateEvent
import events.DeviceLoginEvent
import events.DeviceLogoutEvent
import events.DeviceUnbindEvent
import app.tracker.event.EpisodeClickEvent as DramaEpisodeClickEvent
import events.DramaEpisodeFrontEndEvent
import app.tracker.event.EpisodeImpressionEvent as DramaEpisodeImpressionEvent
import events.DramaEpisodeListEvent
import app.tracker.event.EpisodePlayStartEvent as DramaEpisodeStartEvent
import app.tracker.event.DramaVideoDoneEvent
import app.tracker.event.ViewEvent as EcLiveEvent
import app.tracker.event.MarkerEvent as EcLiveListEvent
import app.tracker.event.FastChangeChannelBehaviorEvent
import event.PlacementFastClickEvent as FastChannelClickEvent
import event.PlacementListFastImpressionEvent as FastChannelImpressionEvent
import app.tracker.event.FastEffectivePlayEvent
import app.tracker.event.FastExitClickEvent as FastExitEvent
import app.tracker.event.FastExitImpressionEvent
import app.tracker.event.FastToVodClickEvent as FastToVodEvent
import app.tracker.event.FastToVodImpressionEvent
import events.FeedClickEvent
import events.FeedImpressionEvent
import events.FeedPlayEvent
import events.FeedRefreshEvent
import events.FeedScrollEvent
import events.GotAbGroupTypeEvent
import events.GotoPurchasePlanEvent
import app.tracker.event.ButtonTitleClickEvent as GotoUserPortalCancelledEvent
import event.LoginButtonClickEvent as GotoUserPortalEvent
import app.tracker.event.DramaButtonClickEvent as GotoVoucherPlanEvent
import events.HomeClickEvent
import app.tracker.event.BasicEvent as HomeEvent
import events.HomeFocusEvent
import events.HomeImpressionEvent
import events.HomeScrollEvent
import events.LoginEvent
import events.LoginSuccessEvent
import app.tracker.event.MediaBTSClipPreviewImpressionEvent as MediaBtsClipPreviewImpressionEvent
import events.MediaBtsImpressionEvent
import app.tracker.event.MediaBTSSpeedClickEvent as MediaBtsSpeedClickEvent
import app.tracker.event.MediaBTSProgressBarEvent as MediaBtsSpeedProgressClickEvent
import app.tracker.event.MediaContentSkipPostludeRecommendImpressionEvent as MediaContentRecommendPlayNextImpressionEvent
import app.tracker.event.MediaContentSkipPostludeStayClickEvent as MediaContentStayClickEvent
import app.tracker.event.MediaContentSubtitleSettingsMenuItemClickEvent as MediaContentSubtitleMenuDataEvent
import app.tracker.event.NextAutoPlayEvent
import app.tracker.event.PageViewEvent
import app.tracker.event.PlacementImpressionEvent
import app.tracker.event.PlaybackAuthImpressionEvent
import app.tracker.event.PlaybackAuthRetryPassEvent
import events.PlaybackBufferingEvent
import events.PlaybackCompleteEvent
import events.PlaybackErrorEvent
import events.PlaybackHeartbeatEvent
import events.PlaybackNextEpisodeEvent
import events.PlaybackPauseEvent
import app.tracker.event.MediaContentSkipPreludeImpressionEvent as PlaybackPreludeEvent
import app.tracker.event.QualityClickEvent as PlaybackQualityEvent
import events.PlaybackResumeEvent
import events.PlaybackSeekEvent
import app.tracker.event.MediaContentSkipPreludeClickEvent as PlaybackSkipIntroEvent
import events.PlaybackSkipOutroEvent
import app.tracker.event.PlaybackSpeedEvent
import app.tracker.event.EpisodeEntranceEvent as PlaybackStartEvent
import events.PlaybackStopEvent
import app.tracker.event.ProgressBarClickEvent
import app.tracker.event.SourceNameEvent as PurchaseEntranceEvent
import events.PurchasePlanEvent
import events.RedeemEvent
import app.tracker.event.ButtonPressEvent as RedeemVipFreeTrialEvent
import events.SearchClearHistoryEvent
import events.SearchClickEvent
import events.SearchHistoryEvent
import events.SearchInputEvent
import events.SearchKeywordEvent
import app.tracker.event.NoticeEvent as SearchRecommendationEvent
import app.tracker.event.PingEvent as SearchResultEvent
import events.SessionEndEvent
import events.SessionResumeEvent
import events.SessionStartEvent
import events.SessionTimeoutEvent
import app.tracker.event.MediaContentSubtitleSettingsClickEvent as SubtitleMenuEvent
import app.tracker.event.ContentPlacementClickEvent as TrailingRecommendationClickEvent
import events.TrailingRecommendationEvent
import app.tracker.event.ContentListImpressionEvent as TrailingRecommendationImpressionEvent
import app.tracker.event.EmptyTrackEvent as UserFavoritesEvent
import app.tracker.event.BlankEvent as UserHistoriesEvent
import events.UserPortalCampaignBannerClickEvent
import events.VipExpiredPurchaseEvent
import events.VoucherPlanPopupClickEvent
import app.tracker.event.PackageSourceEvent as VoucherPlanPopupEvent
import app.tracker.event.ButtonTapEvent as WatchDramaEvent
import events.WeeklyCampaignClickEvent

import instream.EventComposer
import instream.EventSerializer
import instream.EventTransmitter

import provider.AbGroupProvider
import provider.AccountSession
import provider.AdvertisementProvider
import provider.AppConfigSource
import provider.AuthenticationService
import provider.CredentialStore
import provider.ProfileSelector

import android.app.Application

import com.welsavo.tracker.EventReceiver

import app.config2.RemoteConfigManager
import app.network3.HttpClientFactory
import network.interceptor.UserAgentInterceptor

import payment.PaymentGateway

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 匯出 event
 */
class TvEventReceiver(application: Application) : EventReceiver(), KoinComponent {
  /**
   * Kotlin runs property initializers and init blocks in source order. The init block can pass
   * this context to EventComposer and HttpClientFactory only because it is declared above that
   * block.
   */
  private val applicationContext = application.applicationContext
  /**
   * It has no initializer, so Kotlin requires init to assign it exactly once. It is built once per
   * receiver and shared by every handler, and each event passes through its compose call.
   */
  private val inStreamEventComposer: EventComposer
  /**
   * Like the composer, it is assigned only in init. It holds the serializer, the HTTP client and a
   * single endpoint, so every handler's send goes to that same endpoint.
   */
  private val inStreamEventTransmitter: EventTransmitter

  /**
   * The steps run in dependency order: Koin lookups first, then the envelope creator, the
   * composer, the HTTP client, the serializer and finally the transmitter. Koin's get throws if a
   * definition is missing, so the whole construction fails unless Koin has started and all seven
   * provider types plus PaymentGateway are registered.
   */
  init {
    // This base-class call comes before any dependency is resolved. Its flag is a fixed false here
    // and is not read from configuration.
    setDebuggable(false)
    // Koin's reified get infers the requested type from the declared variable type. These explicit
    // type annotations are what choose each definition, and dropping one leaves the call with no
    // type to infer.
    val accountSession: AccountSession = get()
    val abGroupProvider: AbGroupProvider = get()
    val advertisementProvider: AdvertisementProvider = get()
    val appConfigSource: AppConfigSource = get()
    val authenticationService: AuthenticationService = get()
    val credentialStore: CredentialStore = get()
    val profileSelector: ProfileSelector = get()
    // The arguments are positional, so their order must match the EnvelopeCreator constructor: a
    // fixed string literal, then the providers. The A/B group provider goes last even though it
    // was fetched second.
    val envelopeCreator = EnvelopeCreator(
      "1.1.68",
      accountSession,
      advertisementProvider,
      appConfigSource,
      authenticationService,
      credentialStore,
      profileSelector,
      abGroupProvider
    )
    // The composer has to come after the envelope creator because it takes it as an argument. It
    // also gets the application context rather than the Application object.
    inStreamEventComposer = EventComposer(applicationContext, envelopeCreator)
    // The pinning flag is read from RemoteConfigManager only once, here. A later change in remote
    // config does not reach this client unless a new receiver is built. The interceptor list holds
    // one UserAgentInterceptor, whose PaymentGateway is looked up with an explicit type argument
    // because there is no declared type to infer from.
    val httpClient = HttpClientFactory.createCachedClient(
      applicationContext,
      RemoteConfigManager.getInstance().isCertificatePinningEnabled(),
      mutableListOf(UserAgentInterceptor(get<PaymentGateway>()))
    )
    // This is a fresh serializer used only by this transmitter.
    val eventSerializer = EventSerializer()
    // The four arguments are positional: the serializer, the HTTP client, the endpoint wrapped by
    // serverUrl, and a standard JSON media type string with a UTF-8 charset.
    inStreamEventTransmitter = EventTransmitter(
      eventSerializer,
      httpClient,
      serverUrl("https://in-stream.events.example/v1/event"),
      "application/json; charset=utf-8"
    )
  }

  /**
   * Every handler follows this two-step path. compose runs first on the caller's thread and its
   * result goes straight to send. If compose throws, send is skipped and the exception reaches the
   * caller.
   */
  private fun onEvent(event: PlaybackAuthImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackAuthRetryPassEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * PlaybackStartEvent is an import alias for app.tracker.event.EpisodeEntranceEvent. Search for
   * that class name, not the alias, when tracing where this event comes from.
   */
  private fun onEvent(event: PlaybackStartEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackPauseEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: LoginSuccessEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackResumeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to ContentListImpressionEvent. It is a different class from
   * TrailingRecommendationEvent in the events package, which has its own overload further down.
   */
  private fun onEvent(event: TrailingRecommendationImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackStopEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to ContentPlacementClickEvent.
   */
  private fun onEvent(event: TrailingRecommendationClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackErrorEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackBufferingEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackCompleteEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This class does no throttling, so each heartbeat passed in causes its own compose and send.
   */
  private fun onEvent(event: PlaybackHeartbeatEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: NextAutoPlayEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SearchInputEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SearchClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackSeekEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: HomeClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DramaEpisodeListEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DramaEpisodeClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * SubtitleMenuEvent refers to MediaContentSubtitleSettingsClickEvent.
   * MediaContentSubtitleMenuDataEvent further down is a separate class,
   * MediaContentSubtitleSettingsMenuItemClickEvent.
   */
  private fun onEvent(event: SubtitleMenuEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: UserPortalCampaignBannerClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * UserHistoriesEvent refers to BlankEvent.
   */
  private fun onEvent(event: UserHistoriesEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: TrailingRecommendationEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * UserFavoritesEvent refers to EmptyTrackEvent, which is a different class from the BlankEvent
   * behind UserHistoriesEvent.
   */
  private fun onEvent(event: UserFavoritesEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to PackageSourceEvent. Its click counterpart, VoucherPlanPopupClickEvent,
   * comes unaliased from the events package.
   */
  private fun onEvent(event: VoucherPlanPopupEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceInfoEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: LoginEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: AppForegroundEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: AppExitEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SessionEndEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SessionStartEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PageViewEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: AppBackgroundEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastExitImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ChannelListImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * GotoUserPortalEvent refers to LoginButtonClickEvent from the singular event package, not from
   * events.
   */
  private fun onEvent(event: GotoUserPortalEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to ButtonTitleClickEvent. Each alias must point at a distinct class: if two
   * aliases named the same class, two overloads would share one signature and the file would not
   * compile.
   */
  private fun onEvent(event: GotoUserPortalCancelledEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * EcLiveEvent refers to app.tracker.event.ViewEvent.
   */
  private fun onEvent(event: EcLiveEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceLogoutEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastToVodEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * FastChannelClickEvent refers to event.PlacementFastClickEvent.
   */
  private fun onEvent(event: FastChannelClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: RedeemEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: MediaBtsImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to MediaBTSProgressBarEvent, a different class from the
   * ProgressBarClickEvent that has its own overload.
   */
  private fun onEvent(event: MediaBtsSpeedProgressClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FeedRefreshEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: CampaignSnackBarEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: VipExpiredPurchaseEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: GotAbGroupTypeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * GotoVoucherPlanEvent refers to DramaButtonClickEvent.
   */
  private fun onEvent(event: GotoVoucherPlanEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: VoucherPlanPopupClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SessionResumeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceInfoReportEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: CoverRotatorPaddingEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceBindEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * ContentPlayEvent refers to ContentPlaybackEvent.
   */
  private fun onEvent(event: ContentPlayEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentCollectEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceUnbindEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * ContentDetailEvent refers to ContentSourceEvent.
   */
  private fun onEvent(event: ContentDetailEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlacementImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentShareEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FeedClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FeedPlayEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FeedScrollEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * HomeEvent refers to BasicEvent. Kotlin picks an overload by the argument's static type, so a
   * call made with a BasicEvent resolves to this handler.
   */
  private fun onEvent(event: HomeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FeedImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentDurationEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: WeeklyCampaignClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastEffectivePlayEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ProgressBarClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: MediaBtsSpeedClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: MediaBtsClipPreviewImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentTabEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * BindingPurchasePlanEvent refers to ButtonClickEvent2.
   */
  private fun onEvent(event: BindingPurchasePlanEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * PlaybackQualityEvent refers to QualityClickEvent.
   */
  private fun onEvent(event: PlaybackQualityEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackSpeedEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: ContentExitEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastExitEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SearchHistoryEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SearchClearHistoryEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * PurchaseEntranceEvent refers to SourceNameEvent.
   */
  private fun onEvent(event: PurchaseEntranceEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: HomeImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: HomeFocusEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to MediaContentSubtitleSettingsMenuItemClickEvent.
   */
  private fun onEvent(event: MediaContentSubtitleMenuDataEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * PlaybackSkipIntroEvent refers to MediaContentSkipPreludeClickEvent. The matching impression
   * class, MediaContentSkipPreludeImpressionEvent, comes in as PlaybackPreludeEvent.
   */
  private fun onEvent(event: PlaybackSkipIntroEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * DramaEpisodeImpressionEvent refers to EpisodeImpressionEvent.
   */
  private fun onEvent(event: DramaEpisodeImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * DramaEpisodeStartEvent refers to EpisodePlayStartEvent.
   */
  private fun onEvent(event: DramaEpisodeStartEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DramaEpisodeFrontEndEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DramaVideoDoneEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastToVodImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * FastChannelImpressionEvent refers to event.PlacementListFastImpressionEvent.
   */
  private fun onEvent(event: FastChannelImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * AppLaunchEvent refers to AppEntranceEvent.
   */
  private fun onEvent(event: AppLaunchEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: FastChangeChannelBehaviorEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: HomeScrollEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceInfoUpdateEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: DeviceLoginEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * EcLiveListEvent refers to MarkerEvent.
   */
  private fun onEvent(event: EcLiveListEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: GotoPurchasePlanEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This alias refers to MediaContentSkipPostludeRecommendImpressionEvent.
   */
  private fun onEvent(event: MediaContentRecommendPlayNextImpressionEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * PlaybackPreludeEvent refers to MediaContentSkipPreludeImpressionEvent.
   */
  private fun onEvent(event: PlaybackPreludeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * MediaContentStayClickEvent refers to MediaContentSkipPostludeStayClickEvent.
   */
  private fun onEvent(event: MediaContentStayClickEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackSkipOutroEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PlaybackNextEpisodeEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * SearchRecommendationEvent refers to NoticeEvent.
   */
  private fun onEvent(event: SearchRecommendationEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * SearchResultEvent refers to PingEvent.
   */
  private fun onEvent(event: SearchResultEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: PurchasePlanEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  private fun onEvent(event: SearchKeywordEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * RedeemVipFreeTrialEvent refers to ButtonPressEvent.
   */
  private fun onEvent(event: RedeemVipFreeTrialEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * WatchDramaEvent refers to ButtonTapEvent.
   */
  private fun onEvent(event: WatchDramaEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }

  /**
   * This class does no batching or deduplication, so the same timeout passed in twice is composed
   * and sent twice.
   */
  private fun onEvent(event: SessionTimeoutEvent) {
    inStreamEventTransmitter.send(inStreamEventComposer.compose(event))
  }
}
