package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import app.playback7.QuavoNiaLoader
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveSixthLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<QuavoNiaLoader> {

    override fun invoke(): QuavoNiaLoader {
        // Each call resolves QuavoNiaLoader from the component's Koin scope, passing the
        // qualifier and parameters through unchanged.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
