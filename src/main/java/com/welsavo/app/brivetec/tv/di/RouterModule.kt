/*
 * Binds AppNavigator to an ActivityNavigator that is built on each resolution from an Activity the
 * caller passes in.
 */
package com.welsavo.app.brivetec.tv.di

import android.app.Activity
import app.navigation.ActivityNavigator
import app.navigation.AppNavigator
import org.koin.dsl.module

val routerModule = module {

    factory<AppNavigator> { (activity: Activity) ->
        ActivityNavigator(activity)
    }
}
