/*
 * Looks up an AdPlayer, here an alias of AdUrlBuilder, in the Koin scope of the given callbacks on
 * every invoke, passing the qualifier and parameters through unchanged and keeping no reference to
 * the result.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import android.content.ComponentCallbacks
import app.playback.util.AdUrlBuilder as AdPlayer
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinLookupSecondary(private val callbacks: ComponentCallbacks,
                                      private val qualifier: Qualifier?,
                                      private val parameters: (() -> ParametersHolder)?) :
    () -> AdPlayer {
    public override fun invoke(): AdPlayer = callbacks.getKoinScope().get<AdPlayer>(AdPlayer::class, qualifier = qualifier, parameters = parameters)
}
