/*
 * Turns each typed tracking event into an Envelope by passing logEnvelopeCreator.create a lambda
 * that builds the matching meta object. The meta is built from the event's fields, from fixed
 * label strings and, for a few events, from device data read from Build or the Rc helper objects.
 * Methods that tag a page call setPage on the envelope that create returned, then return that same
 * envelope; the others return create's result directly. Many events share one meta type, so their
 * envelopes differ only in the page tag or the fixed strings. The mapper holds only two read-only
 * references, and no method relies on another having been called first.
 */
package app.analytics2

import envelope.Envelope
import envelope.EnvelopeCreator
import Lc.AbGroupReceivedEvent
import Lc.AppLaunchEvent
import Lc.AppOpenEvent
import Lc.CampaignSnackBarClickEvent
import Lc.ChannelContentFilterViewEvent
import Lc.ClickPlayEvent
import Lc.ContentFavoriteClickEvent
import Lc.ContentPageViewEvent
import Lc.ContentPlacementClickEvent
import Lc.ContentPlacementImpressionEvent
import Lc.ContentPlayClickEvent
import Lc.ContentRecommendationClickEvent
import Lc.ContentRecommendationImpressionEvent
import Lc.ContentTrailerClickEvent
import Lc.ContentUnfavoriteClickEvent
import Lc.DeepLinkOpenEvent
import Lc.DeviceInfoEvent
import Lc.DramaVoucherPlanClickEvent
import Lc.EcLiveListPageViewEvent
import Lc.EcLivePageViewEvent
import Lc.EcLiveRemindLoginEntranceEvent
import Lc.EffectivePlayEvent
import Lc.EpisodeClickEvent
import Lc.EpisodeImpressionEvent
import Lc.EpisodeListClickEvent
import Lc.EpisodeListImpressionEvent
import Lc.DravoVexChangeEvent
import Lc.FastEffectivePlayEvent
import Lc.FastExitClickEvent
import Lc.FastPlayEvent
import Lc.FastToVodClickEvent
import Lc.FastToVodImpressionEvent
import Lc.FeedBannerClickEvent
import Lc.FeedBannerImpressionEvent
import Lc.FeedLiveClickEvent
import Lc.FeedLiveImpressionEvent
import Lc.FeedPageViewEvent
import Lc.FeedPlacementClickEvent
import Lc.FeedPlacementImpressionEvent
import Lc.FeedPredefinedClickEvent
import Lc.FeedPredefinedImpressionEvent
import Lc.HomeBannerClickEvent
import Lc.HomeBannerImpressionEvent
import Lc.HomeFastPlacementClickEvent
import Lc.HomeFastPlacementImpressionEvent
import Lc.HomePageViewEvent
import Lc.HomePersonalRecommendationClickEvent
import Lc.HomePersonalRecommendationImpressionEvent
import Lc.HomePlacementClickEvent
import Lc.HomePlacementImpressionEvent
import Lc.HomeRecommendationClickEvent
import Lc.HomeRecommendationImpressionEvent
import Lc.LandingPageEntranceEvent
import Lc.LandingPagePromotionEvent
import Lc.LoginSuccessEvent
import Lc.MediaEndEvent
import Lc.MediaEndNextEvent
import Lc.MediaStartEvent
import Lc.MediaStartNextEvent
import Lc.NextEpisodeClickEvent
import Lc.NextEpisodeImpressionEvent
import Lc.PlayerDrmErrorEvent
import Lc.PlayerErrorEvent
import Lc.PlayerLoadingClickEvent
import Lc.PlayerLoadingImpressionEvent
import Lc.PurchasePlanBindingClickEvent
import Lc.PurchasePlanEntryPageViewEvent
import Lc.PurchasePlanPageViewEvent
import Lc.RedeemFreeTrialClickEvent
import Lc.RedeemPageViewEvent
import Lc.RelatedContentClickEvent
import Lc.RelatedContentImpressionEvent
import Lc.ScreenViewEvent
import Lc.SearchPromotionClickEvent
import Lc.SearchPromotionImpressionEvent
import Lc.SearchRecommendationClickEvent
import Lc.SearchRecommendationImpressionEvent
import Lc.SearchRecommendationPageViewEvent
import Lc.SearchResultPageViewEvent
import Lc.SkipIntroClickEvent
import Lc.SkipIntroImpressionEvent
import Lc.SkipOutroClickEvent
import Lc.SkipOutroImpressionEvent
import Lc.SpeedClickEvent
import Lc.SpeedImpressionEvent
import Lc.SubtitleMenuItemClickEvent
import Lc.SubtitleMenuPurchaseClickEvent
import Lc.SubtitleMenuPurchaseEntranceEvent
import Lc.SubtitleSettingClickEvent
import Lc.TrailingContentClickEvent
import Lc.TrailingContentImpressionEvent
import Lc.TrailingRecommendationClickEvent
import Lc.TrailingRecommendationImpressionEvent
import Lc.TrailingRecommendationPageViewEvent
import Lc.UserFavoritesPageViewEvent
import Lc.UserHistoriesPageViewEvent
import Lc.UserPageViewEvent
import Lc.UserPortalCancelClickEvent
import Lc.UserPortalClickEvent
import Lc.UserPortalPageViewEvent
import Lc.VideoPlayEvent
import Lc.VipExpiredEntranceEvent
import Lc.VipExpiredPurchaseClickEvent
import Lc.VoucherNeededEntranceEvent
import Lc.VoucherPaymentFailedEvent
import Lc.VoucherPaymentSuccessEvent
import Lc.VoucherPlanPopupClickEvent
import Lc.VoucherPlanPopupCloseEvent
import Lc.VoucherPlanPopupViewEvent
import Lc.VoucherPlanPurchaseClickEvent
import Lc.VoucherPurchasedBeforeEvent
import Lc.WatchDramaClickEvent

import analytics.AbGroupBehaviorMeta
import Mc.ActionClickMeta
import Mc.AppLaunchMeta
import Mc.AppOpenMeta
import Mc.ChannelContentFilterPageViewMeta
import Mc.ClickPlayMeta
import Mc.ContentEpisodeClickMeta
import Mc.ContentEpisodeImpressionMeta
import Mc.ContentFavoriteClickMeta
import Mc.ContentPageViewMeta
import analytics.ContentPlacementClickMeta
import Mc.ContentPlacementImpressionMeta
import Mc.ContentPlayClickMeta
import Mc.ContentTrailerClickMeta
import Mc.DeviceInfoMeta
import Mc.EcLivePageViewMeta
import Mc.EffectivePlayMeta
import Mc.EntranceImpressionMeta
import Mc.DravoVexChangeMeta
import Mc.FastEffectivePlayMeta
import Mc.FastExitMeta
import Mc.FastPlayMeta
import Mc.FastToVodMeta
import Mc.FeedPageViewMeta
import analytics.FeedPlacementClickMeta
import analytics.FeedPlacementImpressionMeta
import analytics.FeedPredefinedClickMeta
import analytics.FeedPredefinedImpressionMeta
import analytics.HomeFastPlacementClickMeta
import analytics.HomeFastPlacementImpressionMeta
import analytics.HomePlacementClickMeta
import analytics.HomePlacementImpressionMeta
import analytics.HomeRecommendationPlacementClickMeta
import analytics.HomeRecommendationPlacementImpressionMeta
import Mc.LoginResultMeta
import Mc.MediaEndMeta
import Mc.MediaStartMeta
import Mc.MenuClickMeta
import Mc.PageViewDeviceMeta
import Mc.PageViewMeta
import Mc.PlayerControlClickMeta
import Mc.PlayerControlImpressionMeta
import Mc.PlayerErrorMeta
import Mc.PlayerLoadingClickMeta
import Mc.PlayerLoadingImpressionMeta
import Mc.PromotionImpressionMeta
import Mc.PurchasePlanPageViewMeta
import Mc.RecommendationClickMeta
import Mc.RecommendationImpressionMeta
import Mc.SearchRecommendationClickMeta
import Mc.SearchRecommendationImpressionMeta
import Mc.SnackBarClickMeta
import analytics.SourcePageViewMeta
import analytics.UpgradeBindingClickMeta
import Mc.VideoPlayMeta
import Mc.VoucherPaymentResultMeta
import analytics.VoucherPlanClickMeta
import analytics.VoucherPlanEntranceClickMeta
import Mc.VoucherPlanEntranceMeta
import Mc.VoucherPlanPopupClickMeta
import Mc.VoucherPlanPopupCloseMeta
import Mc.VoucherPlanPopupMeta

import Rc.DeviceIdHelper
import Rc.DisplayHelper
import Rc.NetworkHelper

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

/**
 * Maps tracking events to log envelopes, tagging most of them with the page they belong to.
 */
class AnalyticsEventMapper(context: Context, private val logEnvelopeCreator: EnvelopeCreator) {

    /**
     * Only the application context is kept, so the mapper holds no reference to the caller's
     * context, such as an Activity, after construction. createDeviceInfo is the only method that
     * reads it.
     */
    private val applicationContext = context.applicationContext

    /**
     * The second argument is an empty string here, while createFastToVodClick fills that slot with
     * event.channelName. An impression and a click for the same channel therefore differ in that
     * field; the other nine arguments come from the event in the same order.
     */
    fun createFastToVodImpression(event: FastToVodImpressionEvent): Envelope<FastToVodMeta> {
        return logEnvelopeCreator.create {
            FastToVodMeta(
                event.channelId,
                "",
                event.programId,
                event.contentId,
                event.programName,
                event.contentName,
                event.episodeId,
                event.source,
                event.vodType,
                event.buttonName
            )
        }
    }

    /**
     * The event is not read and both strings are fixed, so every call builds an identical meta. No
     * page tag is set. The second string matches the one createVipExpiredEntrance passes first.
     */
    fun createSubtitleMenuPurchaseEntrance(event: SubtitleMenuPurchaseEntranceEvent): Envelope<EntranceImpressionMeta> {
        return logEnvelopeCreator.create {
            EntranceImpressionMeta("PLAYER_SUBTITLE_MENU", "PURCHASE_PLAN_ENTRANCE")
        }
    }

    /**
     * Same ten positional arguments as createFastToVodImpression, but with the channel name filled
     * in. Because the arguments are positional, swapping two of the same type compiles without
     * error and silently moves values between fields.
     */
    fun createFastToVodClick(event: FastToVodClickEvent): Envelope<FastToVodMeta> {
        return logEnvelopeCreator.create {
            FastToVodMeta(
                event.channelId,
                event.channelName,
                event.programId,
                event.contentId,
                event.programName,
                event.contentName,
                event.episodeId,
                event.source,
                event.vodType,
                event.buttonName
            )
        }
    }

    /**
     * The first argument is a fixed source label and the other three come from the event. No page
     * tag is set, so the label is what identifies the snack bar in the meta.
     */
    fun createCampaignSnackBarClick(event: CampaignSnackBarClickEvent): Envelope<SnackBarClickMeta> {
        return logEnvelopeCreator.create {
            SnackBarClickMeta("CAMPAIGN_SNACK_BAR", event.campaignId, event.campaignName, event.buttonName)
        }
    }

    /**
     * The second argument is an empty string instead of an event value. Only the channel, program,
     * originating channel and change type are carried over.
     */
    fun createDravoVexChange(event: DravoVexChangeEvent): Envelope<DravoVexChangeMeta> {
        return logEnvelopeCreator.create {
            DravoVexChangeMeta(
                event.channelId,
                "",
                event.programId,
                event.programName,
                event.fromChannelId,
                event.changeType
            )
        }
    }

    /**
     * Built the same way as createUserPortalClick and differs only in the first string. The third
     * string matches the one createEcLiveRemindLoginEntrance logs, which links the cancel to that
     * entrance.
     */
    fun createUserPortalCancelClick(event: UserPortalCancelClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("goto_user_portal_cancelled", event.buttonName, "EC_LIVE_REMIND_LOGIN")
        }
    }

    /**
     * playDuration is passed through unchanged. createDeviceInfo, by contrast, narrows its
     * duration with toInt.
     */
    fun createFastExitClick(event: FastExitClickEvent): Envelope<FastExitMeta> {
        return logEnvelopeCreator.create {
            FastExitMeta(event.channelId, event.channelName, event.programName, event.buttonName, event.playDuration)
        }
    }

    /**
     * The action string here and the cancelled variant in createUserPortalCancelClick are the only
     * difference between the two envelopes. Neither sets a page.
     */
    fun createUserPortalClick(event: UserPortalClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("goto_user_portal", event.buttonName, "EC_LIVE_REMIND_LOGIN")
        }
    }

    /**
     * Banners leave the seventh and eighth arguments empty, where createHomePlacementClick passes
     * sourceName and targetUrl. A null algorithmTag becomes an empty string, so an event with
     * algorithmTag = null logs "" in that slot, not null.
     */
    fun createHomeBannerClick(event: HomeBannerClickEvent): Envelope<HomePlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            HomePlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                "",
                "",
                event.algorithmTag ?: "",
                event.contentType
            )
        }
        // setPage runs on the envelope that create returned and before it is returned, so the
        // caller always receives the already-tagged envelope.
        envelope.setPage("home")
        return envelope
    }

    /**
     * Shares the third string with createWatchDramaClick. The two landing-page clicks differ only
     * in the first string.
     */
    fun createRedeemFreeTrialClick(event: RedeemFreeTrialClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("REDEEM_VIP_FREE_TRIAL", event.buttonName, "LANDING_PAGE")
        }
    }

    /**
     * HomePlacementImpressionMeta takes placementPosition third and two blanks fourth and fifth.
     * This is a different order from the click meta, so the click method's argument list cannot be
     * copied over.
     */
    fun createHomeBannerImpression(event: HomeBannerImpressionEvent): Envelope<HomePlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            HomePlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementPosition,
                "",
                "",
                event.placementName,
                event.placementId,
                event.position
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Same shape as createRedeemFreeTrialClick. Only the button name comes from the event.
     */
    fun createWatchDramaClick(event: WatchDramaClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("WATCH_DRAMA", event.buttonName, "LANDING_PAGE")
        }
    }

    /**
     * Unlike HomePlacementClickMeta, this meta carries channelId and takes targetUrl fourth. A
     * null algorithmTag is replaced with an empty string.
     */
    fun createHomeFastPlacementClick(event: HomeFastPlacementClickEvent): Envelope<HomeFastPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeFastPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.targetUrl,
                event.position,
                event.placementName,
                event.placementPosition,
                event.channelId,
                event.algorithmTag ?: "",
                event.contentType
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Builds the same meta shape as createSearchPromotionImpression and createSearchPromotionClick
     * and sets no page tag. The four fields plus whatever create adds are all the envelope
     * carries.
     */
    fun createLandingPagePromotion(event: LandingPagePromotionEvent): Envelope<PromotionImpressionMeta> {
        return logEnvelopeCreator.create {
            PromotionImpressionMeta(event.campaignId, event.campaignName, event.position, event.targetUrl)
        }
    }

    /**
     * The impression meta puts channelId and targetUrl before the placement fields, a different
     * order from createHomeFastPlacementClick.
     */
    fun createHomeFastPlacementImpression(event: HomeFastPlacementImpressionEvent): Envelope<HomeFastPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeFastPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.channelId,
                event.targetUrl,
                event.placementName,
                event.placementPosition,
                event.placementId,
                event.position
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Uses the same action string as createSubtitleMenuPurchaseClick. The third string is what
     * tells the two purchase-plan entry points apart.
     */
    fun createVipExpiredPurchaseClick(event: VipExpiredPurchaseClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("goto_purchase_plan", event.buttonName, "VIP_EXPIRED")
        }
    }

    /**
     * The full form of createHomeBannerClick: sourceName and targetUrl fill the two slots that
     * banners leave empty.
     */
    fun createHomePlacementClick(event: HomePlacementClickEvent): Envelope<HomePlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            HomePlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.sourceName,
                event.targetUrl,
                event.algorithmTag ?: "",
                event.contentType
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * The four Build constants are read inside the lambda. Whatever launchType the event has, the
     * envelope is tagged "home".
     */
    fun createAppLaunch(event: AppLaunchEvent): Envelope<AppLaunchMeta> {
        val envelope = logEnvelopeCreator.create {
            AppLaunchMeta(event.launchType, event.source, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE)
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Same argument order as createHomeBannerImpression, with sourceName and targetUrl in place of
     * the two blanks.
     */
    fun createHomePlacementImpression(event: HomePlacementImpressionEvent): Envelope<HomePlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            HomePlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementPosition,
                event.sourceName,
                event.targetUrl,
                event.placementName,
                event.placementId,
                event.position
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Combines the event's screen fields with the four Build constants. It is the only method
     * whose page tag comes from the event (pageName) rather than a literal, so the tag is whatever
     * the caller set.
     */
    fun createScreenView(event: ScreenViewEvent): Envelope<PageViewDeviceMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewDeviceMeta(
                event.screenName,
                event.screenClass,
                event.previousScreen,
                event.source,
                event.referrer,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.DEVICE,
                event.appVersion,
                event.osVersion,
                event.networkType,
                event.carrier,
                event.resolution
            )
        }
        envelope.setPage(event.pageName)
        return envelope
    }

    /**
     * Takes the ten arguments of createHomePlacementClick in the same order, then appends
     * recommendSource, recommendId and abGroup. The body is identical to
     * createHomePersonalRecommendationClick.
     */
    fun createHomeRecommendationClick(event: HomeRecommendationClickEvent): Envelope<HomeRecommendationPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeRecommendationPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.sourceName,
                event.targetUrl,
                event.algorithmTag ?: "",
                event.contentType,
                event.recommendSource,
                event.recommendId,
                event.abGroup
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Records the channel and the chosen filter under the "channel_content_filter" page.
     */
    fun createChannelContentFilterView(event: ChannelContentFilterViewEvent): Envelope<ChannelContentFilterPageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            ChannelContentFilterPageViewMeta(event.channelId, event.filterName)
        }
        envelope.setPage("channel_content_filter")
        return envelope
    }

    /**
     * The recommendation impression meta interleaves fields: abGroup is sixth, recommendSource
     * eighth and recommendId last. It does not follow the click meta's order.
     */
    fun createHomeRecommendationImpression(event: HomeRecommendationImpressionEvent): Envelope<HomeRecommendationPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeRecommendationPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementPosition,
                event.targetUrl,
                event.placementName,
                event.abGroup,
                event.placementId,
                event.recommendSource,
                event.position,
                event.recommendId
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Tagged "content", the page tag also shared by the episode, favorite, placement, trailer and
     * related-content events in this class.
     */
    fun createContentPageView(event: ContentPageViewEvent): Envelope<ContentPageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPageViewMeta(event.contentId, event.contentName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same meta type, argument order and page tag as createHomeRecommendationClick. The two events
     * cannot be told apart from the meta or page alone.
     */
    fun createHomePersonalRecommendationClick(event: HomePersonalRecommendationClickEvent): Envelope<HomeRecommendationPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeRecommendationPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.sourceName,
                event.targetUrl,
                event.algorithmTag ?: "",
                event.contentType,
                event.recommendSource,
                event.recommendId,
                event.abGroup
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * Only the live id is carried. The page tag "ec_live" is separate from the list page's
     * "ec_live_list".
     */
    fun createEcLivePageView(event: EcLivePageViewEvent): Envelope<EcLivePageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            EcLivePageViewMeta(event.liveId)
        }
        envelope.setPage("ec_live")
        return envelope
    }

    /**
     * Identical in body to createHomeRecommendationImpression.
     */
    fun createHomePersonalRecommendationImpression(event: HomePersonalRecommendationImpressionEvent): Envelope<HomeRecommendationPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            HomeRecommendationPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementPosition,
                event.targetUrl,
                event.placementName,
                event.abGroup,
                event.placementId,
                event.recommendSource,
                event.position,
                event.recommendId
            )
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * PageViewMeta takes no arguments, so the page tag is the only thing that varies between this
     * and the other empty page views.
     */
    fun createEcLiveListPageView(event: EcLiveListPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("ec_live_list")
        return envelope
    }

    /**
     * The event is not read and both strings are fixed. The second string is the context that
     * createUserPortalClick and createUserPortalCancelClick log as their third argument.
     */
    fun createEcLiveRemindLoginEntrance(event: EcLiveRemindLoginEntranceEvent): Envelope<EntranceImpressionMeta> {
        return logEnvelopeCreator.create {
            EntranceImpressionMeta("USER_PORTAL_ENTRANCE", "EC_LIVE_REMIND_LOGIN")
        }
    }

    /**
     * Records the feed tab's name and id under the "feed" page tag, which the feed placement
     * methods share.
     */
    fun createFeedPageView(event: FeedPageViewEvent): Envelope<FeedPageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPageViewMeta(event.tabName, event.tabId)
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * The only entrance method whose second string comes from the event, so the entrance name is
     * caller-defined.
     */
    fun createLandingPageEntrance(event: LandingPageEntranceEvent): Envelope<EntranceImpressionMeta> {
        return logEnvelopeCreator.create {
            EntranceImpressionMeta("LANDING_PAGE", event.entranceName)
        }
    }

    /**
     * Empty page view tagged "home", the same tag the home placement methods and createAppLaunch
     * use.
     */
    fun createHomePageView(event: HomePageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("home")
        return envelope
    }

    /**
     * The event is not read; the meta is fixed and no page tag is set.
     */
    fun createVipExpiredEntrance(event: VipExpiredEntranceEvent): Envelope<EntranceImpressionMeta> {
        return logEnvelopeCreator.create {
            EntranceImpressionMeta("PURCHASE_PLAN_ENTRANCE", "VIP_EXPIRED")
        }
    }

    /**
     * Builds the same meta as createRedeemPageView. Only the page tag tells the two apart.
     */
    fun createUserPortalPageView(event: UserPortalPageViewEvent): Envelope<SourcePageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            SourcePageViewMeta(event.source)
        }
        envelope.setPage("user_portal")
        return envelope
    }

    /**
     * Every lookup runs inside the lambda, so device data is read when create invokes it, not when
     * the mapper is built. If the helper's density has a fraction, toInt drops it, so 2.75 becomes
     * 2. The launch duration is narrowed the same way.
     */
    fun createDeviceInfo(event: DeviceInfoEvent): Envelope<DeviceInfoMeta> {
        return logEnvelopeCreator.create {
            // Its x and y become the second and third meta arguments.
            val screenSize = DisplayHelper.getScreenSize(applicationContext)
            val screenDensity = DisplayHelper.getScreenDensity(applicationContext).toInt()
            // The Android WebView default user-agent lookup, which needs a Context and is one
            // reason the application context is kept.
            val defaultUserAgent = WebSettings.getDefaultUserAgent(applicationContext)
            val networkType = NetworkHelper.getNetworkType(applicationContext)
            // This helper is called without a context, unlike the three lookups above it.
            val deviceId = DeviceIdHelper.getDeviceId()
            DeviceInfoMeta(
                deviceId,
                screenSize.x,
                screenSize.y,
                screenDensity,
                Build.BRAND,
                Build.MODEL,
                defaultUserAgent!!,
                networkType,
                event.launchInfo.duration.toInt()
            )
        }
    }

    /**
     * Shares the "purchase_plan" page tag with createPurchasePlanPageView, but only this entry
     * view records the source.
     */
    fun createPurchasePlanEntryPageView(event: PurchasePlanEntryPageViewEvent): Envelope<PurchasePlanPageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PurchasePlanPageViewMeta(event.source)
        }
        envelope.setPage("purchase_plan")
        return envelope
    }

    /**
     * The result string is fixed and the event is not read. The "user_portal" tag matches
     * createUserPortalPageView.
     */
    fun createLoginSuccess(event: LoginSuccessEvent): Envelope<LoginResultMeta> {
        val envelope = logEnvelopeCreator.create {
            LoginResultMeta("login_success")
        }
        envelope.setPage("user_portal")
        return envelope
    }

    /**
     * Empty page view. Its tag is the same one the trailing recommendation click and impression
     * methods use.
     */
    fun createTrailingRecommendationPageView(event: TrailingRecommendationPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("content_trailing_recommendation")
        return envelope
    }

    /**
     * Builds the same five-field meta as createEpisodeListClick, with the same page tag.
     */
    fun createEpisodeClick(event: EpisodeClickEvent): Envelope<ContentEpisodeClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentEpisodeClickMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Only the source is recorded; the "redeem" page tag distinguishes it from the user portal
     * view.
     */
    fun createRedeemPageView(event: RedeemPageViewEvent): Envelope<SourcePageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            SourcePageViewMeta(event.source)
        }
        envelope.setPage("redeem")
        return envelope
    }

    /**
     * Same fields and page tag as createEpisodeListImpression.
     */
    fun createEpisodeImpression(event: EpisodeImpressionEvent): Envelope<ContentEpisodeImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentEpisodeImpressionMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Empty page view whose tag matches the search recommendation click and impression methods.
     */
    fun createSearchRecommendationPageView(event: SearchRecommendationPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("search_recommendation")
        return envelope
    }

    /**
     * createContentUnfavoriteClick builds the same meta type from the same five fields with the
     * same page tag, so favorite and unfavorite look alike in the meta.
     */
    fun createContentFavoriteClick(event: ContentFavoriteClickEvent): Envelope<ContentFavoriteClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentFavoriteClickMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Empty page view tagged "search_result". No search recommendation method uses this tag.
     */
    fun createSearchResultPageView(event: SearchResultPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("search_result")
        return envelope
    }

    /**
     * The click meta carries position, whereas createContentPlacementImpression's meta takes only
     * the five content and episode fields.
     */
    fun createContentPlacementClick(event: ContentPlacementClickEvent): Envelope<ContentPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.contentType,
                event.episodeId,
                event.episodeName,
                event.position
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Empty page view sharing the "purchase_plan" tag with createPurchasePlanEntryPageView.
     */
    fun createPurchasePlanPageView(event: PurchasePlanPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("purchase_plan")
        return envelope
    }

    /**
     * No position is recorded, unlike the matching click.
     */
    fun createContentPlacementImpression(event: ContentPlacementImpressionEvent): Envelope<ContentPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementImpressionMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Empty page view tagged "user". The favorites and histories pages use their own tags.
     */
    fun createUserPageView(event: UserPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("user")
        return envelope
    }

    /**
     * Combines the event's error details and network type with the four Build constants. Network
     * type comes from the event here rather than from NetworkHelper, and no page tag is set.
     * createPlayerDrmError builds the same meta.
     */
    fun createPlayerError(event: PlayerErrorEvent): Envelope<PlayerErrorMeta> {
        return logEnvelopeCreator.create {
            PlayerErrorMeta(
                event.contentId,
                event.episodeId,
                event.videoUrl,
                event.errorCode,
                event.errorMessage,
                event.contentName,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.DEVICE,
                event.networkType
            )
        }
    }

    /**
     * Empty page view tagged "user_favorites".
     */
    fun createUserFavoritesPageView(event: UserFavoritesPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("user_favorites")
        return envelope
    }

    /**
     * The first two arguments are empty strings, where createMediaStart passes sourceName and
     * sourcePosition. The remaining seven match in order.
     */
    fun createMediaStartNext(event: MediaStartNextEvent): Envelope<MediaStartMeta> {
        return logEnvelopeCreator.create {
            MediaStartMeta(
                "",
                "",
                event.contentId,
                event.contentName,
                event.videoType,
                event.episodeId,
                event.episodeName,
                event.channelId,
                event.quality
            )
        }
    }

    /**
     * Empty page view tagged "user_histories".
     */
    fun createUserHistoriesPageView(event: UserHistoriesPageViewEvent): Envelope<PageViewMeta> {
        val envelope = logEnvelopeCreator.create {
            PageViewMeta()
        }
        envelope.setPage("user_histories")
        return envelope
    }

    fun createMediaEndNext(event: MediaEndNextEvent): Envelope<MediaEndMeta> {
        return logEnvelopeCreator.create {
            throw NullPointerException()
        }
    }

    /**
     * The second argument is the fixed "voucher", the same product label the voucher payment
     * result methods pass.
     */
    fun createVoucherPlanPopupView(event: VoucherPlanPopupViewEvent): Envelope<VoucherPlanPopupMeta> {
        val envelope = logEnvelopeCreator.create {
            VoucherPlanPopupMeta(event.dramaId, "voucher", event.source)
        }
        envelope.setPage("voucher_plan_popup")
        return envelope
    }

    /**
     * Identical in body to createEpisodeClick.
     */
    fun createEpisodeListClick(event: EpisodeListClickEvent): Envelope<ContentEpisodeClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentEpisodeClickMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Takes the same four fields as createVoucherPlanPopupClose. Neither sets the
     * "voucher_plan_popup" tag that createVoucherPlanPopupView applies.
     */
    fun createVoucherPlanPopupClick(event: VoucherPlanPopupClickEvent): Envelope<VoucherPlanPopupClickMeta> {
        return logEnvelopeCreator.create {
            VoucherPlanPopupClickMeta(event.dramaId, event.dramaName, event.planId, event.price)
        }
    }

    /**
     * Identical in body to createEpisodeImpression.
     */
    fun createEpisodeListImpression(event: EpisodeListImpressionEvent): Envelope<ContentEpisodeImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentEpisodeImpressionMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same fields as the popup click. The meta type is the only difference.
     */
    fun createVoucherPlanPopupClose(event: VoucherPlanPopupCloseEvent): Envelope<VoucherPlanPopupCloseMeta> {
        return logEnvelopeCreator.create {
            VoucherPlanPopupCloseMeta(event.dramaId, event.dramaName, event.planId, event.price)
        }
    }

    /**
     * Builds exactly the meta createPlayerError builds, so the two errors share one format.
     */
    fun createPlayerDrmError(event: PlayerDrmErrorEvent): Envelope<PlayerErrorMeta> {
        return logEnvelopeCreator.create {
            PlayerErrorMeta(
                event.contentId,
                event.episodeId,
                event.videoUrl,
                event.errorCode,
                event.errorMessage,
                event.contentName,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.DEVICE,
                event.networkType
            )
        }
    }

    /**
     * The meta keeps event.pageName, while the envelope's page tag is the fixed literal. The two
     * page values can therefore differ. A null algorithmTag becomes "".
     */
    fun createTrailingRecommendationClick(event: TrailingRecommendationClickEvent): Envelope<RecommendationClickMeta> {
        val envelope = logEnvelopeCreator.create {
            RecommendationClickMeta(
                event.contentId,
                event.contentName,
                event.position,
                event.placementName,
                event.contentType,
                event.recommendSource,
                event.rowIndex,
                event.columnIndex,
                event.pageName,
                event.algorithmTag ?: ""
            )
        }
        envelope.setPage("content_trailing_recommendation")
        return envelope
    }

    /**
     * Records position along with the content and episode fields, tagged "content".
     */
    fun createContentPlayClick(event: ContentPlayClickEvent): Envelope<ContentPlayClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlayClickMeta(
                event.contentId,
                event.contentName,
                event.contentType,
                event.episodeId,
                event.episodeName,
                event.position
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same argument order as createContentRecommendationImpression; only the page tag differs.
     */
    fun createTrailingRecommendationImpression(event: TrailingRecommendationImpressionEvent): Envelope<RecommendationImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            RecommendationImpressionMeta(
                event.contentId,
                event.contentName,
                event.pageName,
                event.recommendSource,
                event.placementName,
                event.position,
                event.placementId
            )
        }
        envelope.setPage("content_trailing_recommendation")
        return envelope
    }

    /**
     * Same five-field shape as the episode methods, but with its own meta type.
     */
    fun createContentTrailerClick(event: ContentTrailerClickEvent): Envelope<ContentTrailerClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentTrailerClickMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same meta shape as createLandingPagePromotion, with no page tag.
     */
    fun createSearchPromotionImpression(event: SearchPromotionImpressionEvent): Envelope<PromotionImpressionMeta> {
        return logEnvelopeCreator.create {
            PromotionImpressionMeta(event.campaignId, event.campaignName, event.position, event.targetUrl)
        }
    }

    /**
     * See createContentFavoriteClick: the same meta type and fields are used for the opposite
     * action.
     */
    fun createContentUnfavoriteClick(event: ContentUnfavoriteClickEvent): Envelope<ContentFavoriteClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentFavoriteClickMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Uses the impression meta type for a click, so its fields are identical to
     * createSearchPromotionImpression's.
     */
    fun createSearchPromotionClick(event: SearchPromotionClickEvent): Envelope<PromotionImpressionMeta> {
        return logEnvelopeCreator.create {
            PromotionImpressionMeta(event.campaignId, event.campaignName, event.position, event.targetUrl)
        }
    }

    /**
     * Tagged "player_loading", shared with createPlayerLoadingClick. The loading type is recorded
     * only here.
     */
    fun createPlayerLoadingImpression(event: PlayerLoadingImpressionEvent): Envelope<PlayerLoadingImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            PlayerLoadingImpressionMeta(event.contentId, event.contentName, event.episodeId, event.loadingType)
        }
        envelope.setPage("player_loading")
        return envelope
    }

    /**
     * Adds the search keyword to the placement fields. A null algorithmTag is replaced with "".
     */
    fun createSearchRecommendationClick(event: SearchRecommendationClickEvent): Envelope<SearchRecommendationClickMeta> {
        val envelope = logEnvelopeCreator.create {
            SearchRecommendationClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.contentType,
                event.keyword,
                event.targetUrl,
                event.algorithmTag ?: ""
            )
        }
        envelope.setPage("search_recommendation")
        return envelope
    }

    /**
     * The event is not read. Every call yields the same fixed behavior string and no page tag.
     */
    fun createAbGroupReceived(event: AbGroupReceivedEvent): Envelope<AbGroupBehaviorMeta> {
        return logEnvelopeCreator.create {
            AbGroupBehaviorMeta("got_ab_group_type")
        }
    }

    /**
     * Carries the button name but not the episode id or loading type that the impression records.
     */
    fun createPlayerLoadingClick(event: PlayerLoadingClickEvent): Envelope<PlayerLoadingClickMeta> {
        val envelope = logEnvelopeCreator.create {
            PlayerLoadingClickMeta(event.contentId, event.contentName, event.buttonName)
        }
        envelope.setPage("player_loading")
        return envelope
    }

    /**
     * Records the keyword with the placement fields. The argument order differs from the click
     * meta.
     */
    fun createSearchRecommendationImpression(event: SearchRecommendationImpressionEvent): Envelope<SearchRecommendationImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            SearchRecommendationImpressionMeta(
                event.contentId,
                event.contentName,
                event.contentType,
                event.placementId,
                event.keyword,
                event.placementName,
                event.position
            )
        }
        envelope.setPage("search_recommendation")
        return envelope
    }

    /**
     * The first nine arguments are positional, with an empty ninth where createFeedPlacementClick
     * passes sourceName. After that, named arguments set targetUrl to "", algorithmTag with the
     * null-to-empty rule, and feedTabName.
     */
    fun createFeedBannerClick(event: FeedBannerClickEvent): Envelope<FeedPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.contentType,
                event.channelId,
                "",
                targetUrl = "",
                algorithmTag = event.algorithmTag ?: "",
                feedTabName = event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same meta and page tag as createContentPlacementClick and createRelatedContentClick.
     */
    fun createTrailingContentClick(event: TrailingContentClickEvent): Envelope<ContentPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.contentType,
                event.episodeId,
                event.episodeName,
                event.position
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * The third string names the purchase plan page inside the meta, but setPage is not called.
     */
    fun createPurchasePlanBindingClick(event: PurchasePlanBindingClickEvent): Envelope<UpgradeBindingClickMeta> {
        return logEnvelopeCreator.create {
            UpgradeBindingClickMeta(event.buttonName, "binding", "purchase_plan")
        }
    }

    /**
     * The sixth and seventh positional arguments are empty strings, where
     * createFeedPlacementImpression passes sourceName and targetUrl. The last three are named.
     */
    fun createFeedBannerImpression(event: FeedBannerImpressionEvent): Envelope<FeedPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.channelId,
                "",
                "",
                position = event.position,
                placementPosition = event.placementPosition,
                feedTabName = event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same meta and page tag as the content and related-content impressions.
     */
    fun createTrailingContentImpression(event: TrailingContentImpressionEvent): Envelope<ContentPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementImpressionMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Every argument except the drama id is a fixed literal. Purchase clicks from the popup differ
     * only in event.dramaId, and no other event property is read.
     */
    fun createVoucherPlanPurchaseClick(event: VoucherPlanPurchaseClickEvent): Envelope<VoucherPlanClickMeta> {
        return logEnvelopeCreator.create {
            VoucherPlanClickMeta(
                "\u8cfc\u8cb7\u6b64\u65b9\u6848",
                "goto_purchase_result",
                "VOUCHER_PLAN_POPUP",
                "\u55ae\u5287\u5168\u96c6\u514c\u63db\u5238",
                "voucher",
                "GooglePl",
                event.dramaId
            )
        }
    }

    fun createFeedPredefinedClick(event: FeedPredefinedClickEvent): Envelope<FeedPredefinedClickMeta> {
        val envelope = logEnvelopeCreator.create<FeedPredefinedClickMeta> {
            throw NullPointerException()
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * createSkipOutroClick, createNextEpisodeClick and createSpeedClick build this same meta from
     * the same three fields and set no page tag. The meta alone does not tell these controls
     * apart.
     */
    fun createSkipIntroClick(event: SkipIntroClickEvent): Envelope<PlayerControlClickMeta> {
        return logEnvelopeCreator.create {
            PlayerControlClickMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * The button name and drama id come from the event. The action and page strings are fixed.
     */
    fun createDramaVoucherPlanClick(event: DramaVoucherPlanClickEvent): Envelope<VoucherPlanEntranceClickMeta> {
        return logEnvelopeCreator.create {
            VoucherPlanEntranceClickMeta(event.buttonName, "goto_voucher_plan", "DRAMA_PAGE", event.dramaId)
        }
    }

    fun createFeedPredefinedImpression(event: FeedPredefinedImpressionEvent): Envelope<FeedPredefinedImpressionMeta> {
        val envelope = logEnvelopeCreator.create<FeedPredefinedImpressionMeta> {
            throw NullPointerException()
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Shares its meta and fields with the skip outro, next episode and speed impressions.
     */
    fun createSkipIntroImpression(event: SkipIntroImpressionEvent): Envelope<PlayerControlImpressionMeta> {
        return logEnvelopeCreator.create {
            PlayerControlImpressionMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Only the drama id varies; both labels are fixed.
     */
    fun createVoucherNeededEntrance(event: VoucherNeededEntranceEvent): Envelope<VoucherPlanEntranceMeta> {
        return logEnvelopeCreator.create {
            VoucherPlanEntranceMeta("VOUCHER_PLAN_ENTRANCE", "PLAYER_PAGE_VOUCHER_NEEDED", event.dramaId)
        }
    }

    /**
     * The full form of createFeedBannerClick, with sourceName and targetUrl taken from the event.
     */
    fun createFeedPlacementClick(event: FeedPlacementClickEvent): Envelope<FeedPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.contentType,
                event.channelId,
                event.sourceName,
                targetUrl = event.targetUrl,
                algorithmTag = event.algorithmTag ?: "",
                feedTabName = event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same body as createSkipIntroClick.
     */
    fun createSkipOutroClick(event: SkipOutroClickEvent): Envelope<PlayerControlClickMeta> {
        return logEnvelopeCreator.create {
            PlayerControlClickMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * The three payment result methods differ only in the first string: "failed" here, "success"
     * and "purchased_before" in the others.
     */
    fun createVoucherPaymentFailed(event: VoucherPaymentFailedEvent): Envelope<VoucherPaymentResultMeta> {
        return logEnvelopeCreator.create {
            VoucherPaymentResultMeta("failed", "voucher", "VOUCHER_PAYMENT_RESULT", event.dramaId, event.dramaName)
        }
    }

    /**
     * The full form of createFeedBannerImpression, with sourceName and targetUrl taken from the
     * event.
     */
    fun createFeedPlacementImpression(event: FeedPlacementImpressionEvent): Envelope<FeedPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.channelId,
                event.sourceName,
                event.targetUrl,
                position = event.position,
                placementPosition = event.placementPosition,
                feedTabName = event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same body as createSkipIntroImpression.
     */
    fun createSkipOutroImpression(event: SkipOutroImpressionEvent): Envelope<PlayerControlImpressionMeta> {
        return logEnvelopeCreator.create {
            PlayerControlImpressionMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Success variant of the payment result. The other four arguments match
     * createVoucherPaymentFailed.
     */
    fun createVoucherPaymentSuccess(event: VoucherPaymentSuccessEvent): Envelope<VoucherPaymentResultMeta> {
        return logEnvelopeCreator.create {
            VoucherPaymentResultMeta("success", "voucher", "VOUCHER_PAYMENT_RESULT", event.dramaId, event.dramaName)
        }
    }

    /**
     * Fully positional with fourteen arguments, including liveId and liveName. The banner and
     * placement click methods switch to named arguments after the ninth. Here the order must match
     * the constructor exactly.
     */
    fun createFeedLiveClick(event: FeedLiveClickEvent): Envelope<FeedPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.position,
                event.placementPosition,
                event.contentType,
                event.channelId,
                event.sourceName,
                event.liveId,
                event.liveName,
                event.targetUrl,
                event.algorithmTag ?: "",
                event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same body as the skip intro and speed clicks.
     */
    fun createNextEpisodeClick(event: NextEpisodeClickEvent): Envelope<PlayerControlClickMeta> {
        return logEnvelopeCreator.create {
            PlayerControlClickMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Payment result for a drama the user already bought, distinguished only by its status string.
     */
    fun createVoucherPurchasedBefore(event: VoucherPurchasedBeforeEvent): Envelope<VoucherPaymentResultMeta> {
        return logEnvelopeCreator.create {
            VoucherPaymentResultMeta("purchased_before", "voucher", "VOUCHER_PAYMENT_RESULT", event.dramaId, event.dramaName)
        }
    }

    /**
     * Fully positional, adding liveId and liveName between targetUrl and the position fields that
     * the other feed impressions pass by name.
     */
    fun createFeedLiveImpression(event: FeedLiveImpressionEvent): Envelope<FeedPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            FeedPlacementImpressionMeta(
                event.contentId,
                event.contentName,
                event.placementId,
                event.placementName,
                event.channelId,
                event.sourceName,
                event.targetUrl,
                event.liveId,
                event.liveName,
                event.position,
                event.placementPosition,
                event.feedTabName
            )
        }
        envelope.setPage("feed")
        return envelope
    }

    /**
     * Same body as the other player control impressions.
     */
    fun createNextEpisodeImpression(event: NextEpisodeImpressionEvent): Envelope<PlayerControlImpressionMeta> {
        return logEnvelopeCreator.create {
            PlayerControlImpressionMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Fills all seven AppOpenMeta fields, including the UTM values, the url and the referrer from
     * the deep link event.
     */
    fun createDeepLinkOpen(event: DeepLinkOpenEvent): Envelope<AppOpenMeta> {
        return logEnvelopeCreator.create {
            AppOpenMeta(
                event.openType,
                event.source,
                event.utmSource,
                event.utmMedium,
                event.utmCampaign,
                event.url,
                event.referrer
            )
        }
    }

    /**
     * Same body as the other player control clicks.
     */
    fun createSpeedClick(event: SpeedClickEvent): Envelope<PlayerControlClickMeta> {
        return logEnvelopeCreator.create {
            PlayerControlClickMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Only the open type and source are known for a plain open. The five fields createDeepLinkOpen
     * fills are passed as null.
     */
    fun createAppOpen(event: AppOpenEvent): Envelope<AppOpenMeta> {
        return logEnvelopeCreator.create {
            AppOpenMeta(event.openType, event.source, null, null, null, null, null)
        }
    }

    /**
     * Same body as the other player control impressions.
     */
    fun createSpeedImpression(event: SpeedImpressionEvent): Envelope<PlayerControlImpressionMeta> {
        return logEnvelopeCreator.create {
            PlayerControlImpressionMeta(event.contentId, event.contentName, event.episodeId)
        }
    }

    /**
     * Copies eleven event fields in order. No page tag is set, which matches the other playback
     * events.
     */
    fun createVideoPlay(event: VideoPlayEvent): Envelope<VideoPlayMeta> {
        return logEnvelopeCreator.create {
            VideoPlayMeta(
                event.contentId,
                event.contentName,
                event.episodeId,
                event.episodeName,
                event.contentType,
                event.videoUrl,
                event.duration,
                event.playTime,
                event.quality,
                event.source,
                event.position
            )
        }
    }

    /**
     * Same meta and page tag as createContentPlacementClick.
     */
    fun createRelatedContentClick(event: RelatedContentClickEvent): Envelope<ContentPlacementClickMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementClickMeta(
                event.contentId,
                event.contentName,
                event.contentType,
                event.episodeId,
                event.episodeName,
                event.position
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same argument order as createTrailingRecommendationClick but tagged "content". The meta
     * keeps event.pageName alongside that tag.
     */
    fun createContentRecommendationClick(event: ContentRecommendationClickEvent): Envelope<RecommendationClickMeta> {
        val envelope = logEnvelopeCreator.create {
            RecommendationClickMeta(
                event.contentId,
                event.contentName,
                event.position,
                event.placementName,
                event.contentType,
                event.recommendSource,
                event.rowIndex,
                event.columnIndex,
                event.pageName,
                event.algorithmTag ?: ""
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Same meta and page tag as createContentPlacementImpression.
     */
    fun createRelatedContentImpression(event: RelatedContentImpressionEvent): Envelope<ContentPlacementImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            ContentPlacementImpressionMeta(event.contentId, event.contentName, event.contentType, event.episodeId, event.episodeName)
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Differs from createTrailingRecommendationImpression only in the page tag.
     */
    fun createContentRecommendationImpression(event: ContentRecommendationImpressionEvent): Envelope<RecommendationImpressionMeta> {
        val envelope = logEnvelopeCreator.create {
            RecommendationImpressionMeta(
                event.contentId,
                event.contentName,
                event.pageName,
                event.recommendSource,
                event.placementName,
                event.position,
                event.placementId
            )
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * Carries sourceName and sourcePosition first. createMediaStartNext leaves these two empty.
     */
    fun createMediaStart(event: MediaStartEvent): Envelope<MediaStartMeta> {
        return logEnvelopeCreator.create {
            MediaStartMeta(
                event.sourceName,
                event.sourcePosition,
                event.contentId,
                event.contentName,
                event.videoType,
                event.episodeId,
                event.episodeName,
                event.channelId,
                event.quality
            )
        }
    }

    /**
     * Records duration, quality, subtitle, speed, source and channel without a page tag.
     */
    fun createEffectivePlay(event: EffectivePlayEvent): Envelope<EffectivePlayMeta> {
        return logEnvelopeCreator.create {
            EffectivePlayMeta(
                event.contentId,
                event.contentName,
                event.episodeId,
                event.episodeName,
                event.contentType,
                event.playDuration,
                event.quality,
                event.subtitle,
                event.playSpeed,
                event.source,
                event.channelId
            )
        }
    }

    /**
     * Argument order puts the episode fields before contentName.
     */
    fun createMediaEnd(event: MediaEndEvent): Envelope<MediaEndMeta> {
        return logEnvelopeCreator.create {
            MediaEndMeta(event.contentId, event.episodeId, event.episodeName, event.contentName, event.playDuration)
        }
    }

    /**
     * Nine event fields are copied positionally, including episodeNumber and playType, which no
     * other meta here takes.
     */
    fun createClickPlay(event: ClickPlayEvent): Envelope<ClickPlayMeta> {
        return logEnvelopeCreator.create {
            ClickPlayMeta(
                event.contentId,
                event.contentName,
                event.episodeNumber,
                event.episodeId,
                event.contentType,
                event.source,
                event.sourcePosition,
                event.channelId,
                event.playType
            )
        }
    }

    /**
     * Both strings are fixed and the envelope is tagged "content". createSubtitleMenuItemClick
     * uses the same meta type but sets no page.
     */
    fun createSubtitleSettingClick(event: SubtitleSettingClickEvent): Envelope<MenuClickMeta> {
        val envelope = logEnvelopeCreator.create {
            MenuClickMeta("SUBTITLE_SETTING", "PLAYER")
        }
        envelope.setPage("content")
        return envelope
    }

    /**
     * The fourth argument is an empty string between programId and programName.
     */
    fun createFastPlay(event: FastPlayEvent): Envelope<FastPlayMeta> {
        return logEnvelopeCreator.create {
            FastPlayMeta(
                event.channelId,
                event.channelName,
                event.programId,
                "",
                event.programName,
                event.source,
                event.scheduleType
            )
        }
    }

    /**
     * The item name comes from the event; the menu label is fixed.
     */
    fun createSubtitleMenuItemClick(event: SubtitleMenuItemClickEvent): Envelope<MenuClickMeta> {
        return logEnvelopeCreator.create {
            MenuClickMeta(event.itemName, "PLAYER_SUBTITLE_MENU")
        }
    }

    /**
     * Six fields copied in order, with no page tag.
     */
    fun createFastEffectivePlay(event: FastEffectivePlayEvent): Envelope<FastEffectivePlayMeta> {
        return logEnvelopeCreator.create {
            FastEffectivePlayMeta(
                event.channelId,
                event.channelName,
                event.programId,
                event.programName,
                event.playDuration,
                event.source
            )
        }
    }

    /**
     * Shares its action string with createVipExpiredPurchaseClick. Its third string matches the
     * first one createSubtitleMenuPurchaseEntrance logs, linking the click to that entrance.
     */
    fun createSubtitleMenuPurchaseClick(event: SubtitleMenuPurchaseClickEvent): Envelope<ActionClickMeta> {
        return logEnvelopeCreator.create {
            ActionClickMeta("goto_purchase_plan", event.buttonName, "PLAYER_SUBTITLE_MENU")
        }
    }
}
