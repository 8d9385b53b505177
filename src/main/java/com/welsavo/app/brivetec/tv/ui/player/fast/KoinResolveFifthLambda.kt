/*
 * Wraps a Koin lookup of CacheTimer as a no-argument function, so resolution waits until invoke
 * runs rather than happening at construction.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import cache.CacheTimer
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveFifthLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<CacheTimer> {

    override fun invoke(): CacheTimer {
        // Each call queries the component's Koin scope again; a null qualifier selects the
        // unqualified definition and null parameters passes none.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
