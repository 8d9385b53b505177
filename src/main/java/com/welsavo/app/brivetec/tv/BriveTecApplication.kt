package com.welsavo.app.brivetec.tv

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.analytics3.AdPlayer
import app.analytics3.AmplitudeDefaults
import app.analytics3.AnalyticsClient
import app.config2.RemoteConfigManager
import app.partner.feature.AppStateObserver
import app.partner.feature.Uid2TokenManager
import com.google.firebase.FirebaseApp
import com.welsavo.app.brivetec.tv.tracker.TvEventReceiver
import com.welsavo.app.brivetec.tv.worker.WatchNextSynchronizer
import com.welsavo.tracker.EventReceiver
import com.welsavo.tracker.Tracker
import com.welsavo.app.brivetec.tv.di.clientModule
import com.welsavo.app.brivetec.tv.di.managerModule
import com.welsavo.app.brivetec.tv.di.preferenceModule
import com.welsavo.app.brivetec.tv.di.providerModule
import com.welsavo.app.brivetec.tv.di.repoModule
import com.welsavo.app.brivetec.tv.di.routerModule
import com.welsavo.app.brivetec.tv.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.bind
import org.koin.dsl.module

/** The name the code gives the application. */
typealias App = BriveTecApplication

/**
 * The application named in the manifest: it starts Koin with the app's seven modules and the
 * Android context that androidContext() and androidApplication() give the modules; then it sets up
 * what screens expect to be running: the tracker with its in-stream receiver, the app's foreground
 * observer, the UID2 token refresh that follows the member, and the remote config fetch.
 */
class BriveTecApplication : Application(), Configuration.Provider {

    /** The hub every event is posted to; the modules inject it as the EventReceiver. */
    private val tracker = Tracker()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Firebase's init provider has done this already where the system starts providers first;
        // it returns the app it made then.
        FirebaseApp.initializeApp(this)
        val koin = startKoin {
            androidContext(this@BriveTecApplication)
            modules(
                clientModule,
                managerModule,
                preferenceModule,
                providerModule,
                repoModule,
                routerModule,
                viewModelModule,
                module { single { tracker } bind EventReceiver::class }
            )
        }.koin
        tracker.register(TvEventReceiver(this))
        // The Amplitude client every screen's EventTracker reports through; until it is loaded its
        // events are dropped.
        AmplitudeDefaults.tracker().load(this, AdPlayer(environment = AnalyticsClient.Environment.FANTASYTEST))
        ProcessLifecycleOwner.get().lifecycle.addObserver(koin.get<AppStateObserver>())
        koin.get<Uid2TokenManager>().observeUser()
        RemoteConfigManager.getInstance().fetch()
        WatchNextSynchronizer.enqueueDailySync(this)
    }

    /** WorkManager starts on demand, the first time the watch-next sync asks for it. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * BaseActivity reports each activity's start and stop. Nothing reads a count of them: whether the
     * app is in view is followed by AppStateObserver through ProcessLifecycleOwner.
     */
    fun activityStarted() {}

    fun activityStopped() {}

    companion object {
        lateinit var instance: BriveTecApplication
            private set

        @JvmStatic
        fun tracker(): Tracker = instance.tracker
    }
}
