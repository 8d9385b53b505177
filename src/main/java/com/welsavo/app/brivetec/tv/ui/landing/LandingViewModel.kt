/*
 * Keeps the landing info for a landing view model. screenCreate stores it before calling the
 * subclass hook, so both onScreenCreate and ignore can read it. Calling ignore before screenCreate
 * throws, because landingInfo is lateinit.
 */
package com.welsavo.app.brivetec.tv.ui.landing

import app.landing2.LandingRepository
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import app.landing.model.LandingInfo

/**
 * The abstract class of Landing page ViewModel
 */
abstract class LandingViewModel(
    private val landingRepo: LandingRepository
) : BaseViewModel() {

    protected lateinit var landingInfo: LandingInfo

    fun screenCreate(data: LandingInfo) {
        landingInfo = data
        onScreenCreate(landingInfo)
    }

    abstract fun onScreenCreate(data: LandingInfo)

    protected fun ignore() {
        landingRepo.addIgnoredLanding(landingInfo)
    }
}
