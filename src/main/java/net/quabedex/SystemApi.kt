/*
 * Retrofit endpoint, returned as an RxJava Single, that fetches the force-update check result.
 */
package net.quabedex

import retrofit2.http.GET

import io.reactivex.rxjava3.core.Single

import appupdate.ForceUpdateResult

interface SystemApi {
    @GET("/system/forceUpdate")
    fun checkForceUpdate(): Single<ForceUpdateResult>
}
