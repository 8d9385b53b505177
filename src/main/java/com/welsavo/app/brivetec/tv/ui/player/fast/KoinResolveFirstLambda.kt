/*
 * Turns a Koin lookup of AdvertisementProvider into a Function0, so the instance is only resolved
 * when invoke is called, not when this object is built.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import provider.AdvertisementProvider
import android.content.ComponentCallbacks
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveFirstLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<AdvertisementProvider> {

    override fun invoke(): AdvertisementProvider {
        // Resolution goes through the Koin scope tied to the given component; qualifier and
        // parameters are forwarded unchanged, and either may be null.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
