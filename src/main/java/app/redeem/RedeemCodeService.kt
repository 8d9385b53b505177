package app.redeem

import Nf.p_2
import api.ApiResponse
import app.subscription.ApiRedeemCodeResult
import device.PlatformType

/**
 * Both calls take the same code and platform and differ only in the result type.
 */
interface RedeemCodeService {
    fun fetchCouple(code: String, platform: PlatformType): p_2<ApiRedeemCodeResult>
    fun fetchPlayback(code: String, platform: PlatformType): p_2<ApiResponse>
}
