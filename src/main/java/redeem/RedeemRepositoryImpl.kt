/*
 * Turns RedeemCodeService answers into the repository's result types, sending PlatformType.TV with
 * every request.
 */
package redeem

import app.redeem.RedeemCodeResult
import app.redeem.RedeemCodeService
import app.redeem.RedeemCodeStatus
import app.status.ResultCode
import device.PlatformType
import io.reactivex.rxjava3.core.Single

/**
 * Redeems codes as this TV app (platform android_tv).
 */
class RedeemRepositoryImpl(private val redeemCodeService: RedeemCodeService) : RedeemRepository {

    /**
     * Copies autoRenew, interval and expiresIn from the answer, widening the last two to Long.
     */
    override fun redeem(code: String): Single<RedeemCodeResult> =
        redeemCodeService.fetchCouple(code, PlatformType.TV)
            .map { RedeemCodeResult(it.autoRenew, it.interval.toLong(), it.expiresIn.toLong()) }

    /**
     * The status is the answer's code mapped through ResultCode.fromCode.
     */
    override fun fetchStatus(code: String): Single<RedeemCodeStatus> =
        redeemCodeService.fetchPlayback(code, PlatformType.TV)
            .map { RedeemCodeStatus(ResultCode.fromCode(it.code)) }
}
