package com.welsavo.app.brivetec.tv

import android.app.Application
import com.welsavo.app.brivetec.tv.di.clientModule
import com.welsavo.app.brivetec.tv.di.managerModule
import com.welsavo.app.brivetec.tv.di.preferenceModule
import com.welsavo.app.brivetec.tv.di.providerModule
import com.welsavo.app.brivetec.tv.di.repoModule
import com.welsavo.app.brivetec.tv.di.routerModule
import com.welsavo.app.brivetec.tv.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application named in the manifest: it starts Koin with the app's seven modules and the
 * Android context that androidContext() and androidApplication() give the modules.
 */
class BriveTecApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@BriveTecApplication)
            modules(
                clientModule,
                managerModule,
                preferenceModule,
                providerModule,
                repoModule,
                routerModule,
                viewModelModule
            )
        }
    }
}
