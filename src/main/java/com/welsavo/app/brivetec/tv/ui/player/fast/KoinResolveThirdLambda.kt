/*
 * Makes a Koin lookup of AdUrlBuilder callable as a Function0, postponing resolution from
 * construction until the first invoke.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import app.playback.util.AdUrlBuilder
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveThirdLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<AdUrlBuilder> {

    override fun invoke(): AdUrlBuilder {
        // The lookup uses the Koin scope of the given component, passing the optional qualifier
        // and parameters provider unchanged on every call.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
