package com.welsavo.app.brivetec.tv.ui.player.v3

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.playback7.QuavoNiaLoader

/**
 * Resolves a QuavoNiaLoader from the Koin scope of the given callbacks on every call; nothing
 * is cached, and the qualifier and parameters are passed through as given.
 */
class KoinLookupPrimary(private val callbacks: ComponentCallbacks,
                                 private val qualifier: Qualifier?,
                                 private val parameters: (() -> ParametersHolder)?) :
    () -> QuavoNiaLoader {
    public override fun invoke(): QuavoNiaLoader =
        callbacks.getKoinScope().get<QuavoNiaLoader>(QuavoNiaLoader::class, qualifier = qualifier, parameters = parameters)
}
