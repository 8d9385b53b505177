/*
 * Resolves an AdvertisementProvider from the Koin scope of the given Android component each time
 * it is invoked, passing the optional qualifier and parameter factory through unchanged.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import provider.AdvertisementProvider
import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TheaterOfficialActivityAdvertisementProviderGetter(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : Lambda<Any>(0), Function0<Any> {
    /**
     * The result is typed Any, so the caller must cast it to AdvertisementProvider.
     */
    override fun invoke(): Any = callbacks.getKoinScope().get(AdvertisementProvider::class, qualifier, parameters)
}
