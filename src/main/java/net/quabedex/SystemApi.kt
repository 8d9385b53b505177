package net.quabedex

import Ch.f_2

import Nf.p_2

import appupdate.ForceUpdateResult

/**
 * The result is ForceUpdateResult directly, without an ApiResponse wrapper.
 */
interface SystemApi {
    @f_2("/system/forceUpdate")
    fun checkForceUpdate(): p_2<ForceUpdateResult>
}
