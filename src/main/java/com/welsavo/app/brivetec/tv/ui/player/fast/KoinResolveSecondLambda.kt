/*
 * Packages a deferred Koin lookup of StreamTypeHolder as a Function0; nothing is resolved until
 * invoke runs, so construction cannot fail on injection.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import app.platform.StreamTypeHolder
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveSecondLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<StreamTypeHolder> {

    override fun invoke(): StreamTypeHolder {
        // The component's Koin scope does the lookup on each call, with the nullable qualifier and
        // parameters forwarded as given.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
