/*
 * Declares two redeem-code requests, each taking a code and platform and returning a one-shot
 * RxJava Single.
 */
package app.redeem

import io.reactivex.rxjava3.core.Single
import api.ApiResponse
import app.subscription.ApiRedeemCodeResult
import device.PlatformType

interface RedeemCodeService {
    fun fetchCouple(code: String, platform: PlatformType): Single<ApiRedeemCodeResult>
    fun fetchPlayback(code: String, platform: PlatformType): Single<ApiResponse>
}
