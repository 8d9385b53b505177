/*
 * Defers resolving MemberManager from Koin behind a Function0, so the lookup happens on invoke
 * instead of when the wrapper is created.
 */
package com.welsavo.app.brivetec.tv.ui.player.fast

import android.content.ComponentCallbacks
import app.partner.feature.MemberManager
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class KoinResolveFourthLambda(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<MemberManager> {

    override fun invoke(): MemberManager {
        // Every invoke repeats the lookup in the component's Koin scope, passing the optional
        // qualifier and parameters provider straight through.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
