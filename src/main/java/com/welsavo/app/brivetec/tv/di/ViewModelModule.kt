/*
 * Tells Koin how to build each screen's ViewModel when a view asks for one. Each definition reads
 * the caller's values, listed in parentheses, by position from the parametersOf call at the
 * request site. It fills every other constructor argument with get(), which Koin resolves from the
 * argument's type. An Activity or navigator can also be forwarded to nested definitions through
 * get { parametersOf(...) }. Nothing is built until requested, and each instance is kept in the
 * requesting owner's ViewModelStore.
 */
package com.welsavo.app.brivetec.tv.di

import android.app.Activity
import com.welsavo.app.brivetec.tv.partner.PartnerFeature
import com.welsavo.app.brivetec.tv.ui.account.AccountViewModel
import com.welsavo.app.brivetec.tv.ui.account.settings.AccountAdvanceSettingsViewModel
import com.welsavo.app.brivetec.tv.ui.account.switching.SwitchAccountViewModel
import com.welsavo.app.brivetec.tv.ui.accountDeletion.AccountDeletionViewModel
import com.welsavo.app.brivetec.tv.ui.binding.BindingViewModel
import com.welsavo.app.brivetec.tv.ui.channel.ChannelViewModel
import com.welsavo.app.brivetec.tv.ui.childLock.ChildLockViewModel
import com.welsavo.app.brivetec.tv.ui.ec.EcViewModel
import com.welsavo.app.brivetec.tv.ui.eclivebuy.EcMelmeviaViewModel
import com.welsavo.app.brivetec.tv.ui.favorite.FavoriteViewModel
import com.welsavo.app.brivetec.tv.ui.filter.FilterViewModel
import com.welsavo.app.brivetec.tv.ui.home.HomeViewModel
import com.welsavo.app.brivetec.tv.ui.home.intro.HomeFastIntroViewModel
import com.welsavo.app.brivetec.tv.ui.home.intro.HomeIntroViewModel
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoViewModel
import com.welsavo.app.brivetec.tv.ui.landing.campaign.LandingCampaignViewModel
import com.welsavo.app.brivetec.tv.ui.landing.drama.LandingDramaViewModel
import com.welsavo.app.brivetec.tv.ui.landing.redeem.LandingRedeemViewModel
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyViewModel
import com.welsavo.app.brivetec.tv.ui.login.LoginViewModel
import com.welsavo.app.brivetec.tv.ui.mission.MissionViewModel
import com.welsavo.app.brivetec.tv.ui.partner.PartnerViewModel
import com.welsavo.app.brivetec.tv.ui.partner.purchase.HomePlusPurchaseViewModel
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.ui.purchase.PurchasePackageViewModel
import com.welsavo.app.brivetec.tv.ui.purchase.PurchaseVipViewModel
import com.welsavo.app.brivetec.tv.ui.purchase.PurchaseVoucherIapViewModel
import com.welsavo.app.brivetec.tv.ui.purchase.VoucherFaqViewModel
import com.welsavo.app.brivetec.tv.ui.purchase.VoucherPolicyViewModel
import com.welsavo.app.brivetec.tv.ui.recommendation.RecommendationViewModel
import com.welsavo.app.brivetec.tv.ui.redeem.RedeemCodeViewModel
import com.welsavo.app.brivetec.tv.ui.redeem.RedeemPurchaseViewModel
import com.welsavo.app.brivetec.tv.ui.search.SearchViewModel
import com.welsavo.app.brivetec.tv.ui.quavonia.QuavoNiaViewModel
import com.welsavo.app.brivetec.tv.ui.upgrade.UpgradeViewModel
import com.welsavo.app.brivetec.tv.ui.verify.VerifyAccountViewModel
import com.welsavo.app.brivetec.tv.ui.watchrecord.WatchRecordViewModel
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsLanguageListViewModel
import app.channel.model.Channel
import app.channel.model.Option
import playback.start.StartPlaybackOp
import app.navigation.AppNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import app.recommendation.model.Recommendation
import syvanex.SyvaNexResolver
import quavonia.QuavoNia

/**
 * Each get() must match a definition of its inferred type in the running Koin graph. Otherwise,
 * building that ViewModel throws when it is first requested, not when Koin starts.
 */
val viewModelModule = module {
    // Destructured values are read by position, so the caller must pass an AppNavigator as the
    // first parameter.
    viewModel { (navigator: AppNavigator) ->
        AccountAdvanceSettingsViewModel(get(), navigator)
    }
    // SyvaNexResolver is built here from the application context for each new AccountViewModel
    // rather than resolved with get().
    viewModel { (navigator: AppNavigator) ->
        AccountViewModel(
            get(),
            get(),
            SyvaNexResolver(androidContext()),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            navigator,
        )
    }
    // Five injected services come first, and the caller's navigator is last, matching the
    // constructor's order.
    viewModel { (navigator: AppNavigator) ->
        AccountDeletionViewModel(get(), get(), get(), get(), get(), navigator)
    }
    // This definition takes no caller values, so a plain request without parametersOf is enough.
    viewModel { BindingViewModel(get(), get(), get(), get()) }
    // The caller passes the Channel first and the navigator second. In the constructor, the
    // Channel fills the second slot and the navigator the seventh, between injected values.
    viewModel { (category: Channel, navigator: AppNavigator) ->
        ChannelViewModel(
            get(),
            category,
            get(),
            get(),
            get(),
            get(),
            navigator,
            get(),
            get(),
            get(),
        )
    }
    // This is built entirely from two injected dependencies, with no caller values.
    viewModel { ChildLockViewModel(get(), get()) }
    // The caller passes five values in this order: Activity, drama id, episode id,
    // StartPlaybackOp, navigator. Both ids are Strings, so the type check cannot tell them apart
    // and only their order keeps them straight. The Activity is not handed to the constructor. It
    // goes only to two injected dependencies, and the second of those also gets the navigator.
    viewModel { (activity: Activity, dramaId: String, episodeId: String, entry: StartPlaybackOp, navigator: AppNavigator) ->
        DramaInfoViewModel(
            dramaId,
            episodeId,
            entry,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(activity) },
            get { parametersOf(activity, navigator) },
            navigator,
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The navigator fills the fifth of six constructor arguments. The rest are resolved by type.
    viewModel { (navigator: AppNavigator) ->
        EcViewModel(get(), get(), get(), get(), navigator, get())
    }
    // The navigator sits third, between two injected values and one more after it.
    viewModel { (navigator: AppNavigator) ->
        EcMelmeviaViewModel(get(), get(), navigator, get())
    }
    // The navigator is the fourth of six arguments. The other five come from the graph.
    viewModel { (navigator: AppNavigator) ->
        FavoriteViewModel(get(), get(), get(), navigator, get(), get())
    }
    // filters is a List<Option> here, so the caller must pass a list in the third position.
    viewModel { (category: Channel, title: String, filters: List<Option>, navigator: AppNavigator) ->
        FilterViewModel(
            get(),
            category,
            title,
            filters,
            get(),
            navigator,
            get(),
            get(),
            get(),
            get(),
        )
    }
    // Both intro ViewModels need only one injected dependency and take no caller values.
    viewModel { HomeFastIntroViewModel(get()) }
    viewModel { HomeIntroViewModel(get()) }
    // The Activity reaches HomeViewModel only through the last argument, which is built from the
    // Activity and the navigator together. The navigator itself goes in eighth.
    viewModel { (activity: Activity, navigator: AppNavigator) ->
        HomeViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            navigator,
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(activity, navigator) },
        )
    }
    // Four injected dependencies, with no caller values.
    viewModel { LandingCampaignViewModel(get(), get(), get(), get()) }
    // The navigator is the second of four constructor arguments.
    viewModel { (navigator: AppNavigator) ->
        LandingDramaViewModel(get(), navigator, get(), get())
    }
    // The navigator is the third of five arguments.
    viewModel { (navigator: AppNavigator) ->
        LandingRedeemViewModel(get(), get(), navigator, get(), get())
    }
    // Of the seventeen arguments, the second and twelfth are resolved with the Activity as a
    // parameter. The navigator comes last.
    viewModel { (activity: Activity, navigator: AppNavigator) ->
        LobbyViewModel(
            get(),
            get { parametersOf(activity) },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(activity) },
            get(),
            get(),
            get(),
            get(),
            navigator,
        )
    }
    // The caller passes a String source first, then the navigator. Any String is accepted,
    // including an empty one.
    viewModel { (source: String, navigator: AppNavigator) ->
        LoginViewModel(source, get(), get(), navigator, get(), get())
    }
    viewModel { MissionViewModel(get(), get(), get(), get()) }
    // The PartnerFeature must come before the navigator in parametersOf. Only one injected
    // dependency is needed.
    viewModel { (feature: PartnerFeature, navigator: AppNavigator) ->
        PartnerViewModel(feature, navigator, get())
    }
    viewModel { (navigator: AppNavigator) ->
        HomePlusPurchaseViewModel(get(), get(), navigator, get(), get())
    }
    // packageId and position are both Int, so the caller must keep the order Int, String, Int.
    // Swapping the two numbers would still resolve, but it would pass wrong values.
    viewModel { (packageId: Int, title: String, position: Int) ->
        PurchasePackageViewModel(
            packageId,
            title,
            position,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // All five arguments are resolved from the graph.
    viewModel { PurchaseVipViewModel(get(), get(), get(), get(), get()) }
    // Unlike most definitions here, the navigator comes first, followed by an Int amount and a
    // String productId.
    viewModel { (navigator: AppNavigator, amount: Int, productId: String) ->
        PurchaseVoucherIapViewModel(
            navigator,
            amount,
            productId,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The caller passes the navigator, title and Recommendation in that order. They land in the
    // sixth, second and third constructor slots.
    viewModel { (navigator: AppNavigator, title: String, type: Recommendation) ->
        RecommendationViewModel(get(), title, type, get(), get(), navigator, get())
    }
    // Three injected dependencies, with no caller values.
    viewModel { RedeemCodeViewModel(get(), get(), get()) }
    // The redeem code String is the only caller value. Seven injected services follow it.
    viewModel { (code: String) ->
        RedeemPurchaseViewModel(code, get(), get(), get(), get(), get(), get(), get())
    }
    // The navigator is the seventh of eight arguments.
    viewModel { (navigator: AppNavigator) ->
        SearchViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            navigator,
            get(),
        )
    }
    // The navigator precedes the QuavoNia, so callers pass them in that order.
    viewModel { (navigator: AppNavigator, channel: QuavoNia) ->
        QuavoNiaViewModel(get(), get(), navigator, channel)
    }
    // The caller must pass the nested SubtitleSettings.SubtitleLanguageConfig type. It goes
    // straight to the first constructor slot.
    viewModel { (config: SubtitleSettings.SubtitleLanguageConfig) ->
        SubtitleSettingsLanguageListViewModel(config, get(), get())
    }
    // The Activity is used only to build the fourth argument. The navigator fills the third.
    viewModel { (activity: Activity, navigator: AppNavigator) ->
        SwitchAccountViewModel(get(), get(), navigator, get { parametersOf(activity) })
    }
    // As with AccountViewModel, SyvaNexResolver is created from the application context for each
    // new UpgradeViewModel.
    viewModel { (navigator: AppNavigator) ->
        UpgradeViewModel(
            get(),
            get(),
            SyvaNexResolver(androidContext()),
            navigator,
            get(),
            get(),
            get(),
        )
    }
    // Three injected dependencies, with no caller values.
    viewModel { VerifyAccountViewModel(get(), get(), get()) }
    // With no dependencies, Koin just calls the no-argument constructor.
    viewModel { VoucherFaqViewModel() }
    // The url is the only input and is passed through unchanged.
    viewModel { (url: String) ->
        VoucherPolicyViewModel(url)
    }
    // The Activity and navigator together build the fifth argument. The navigator is also passed
    // directly as the seventh.
    viewModel { (activity: Activity, navigator: AppNavigator) ->
        WatchRecordViewModel(
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(activity, navigator) },
            get(),
            navigator,
            get(),
            get(),
        )
    }
}
