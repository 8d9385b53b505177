/*
 * Holds what is needed to resolve EventTracker from Koin later and exposes the lookup as a
 * Function0, run only when invoke is called.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import analytics2.EventTracker
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveSeventhLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<EventTracker> {

    override fun invoke(): EventTracker {
        // Each call looks up the component's Koin scope afresh; a null qualifier picks the unnamed
        // definition and null parameters supplies none.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
