/*
 * Redeems a code, or asks for its redemption status, each as a single-value stream.
 */
package redeem

import app.redeem.RedeemCodeResult
import app.redeem.RedeemCodeStatus
import io.reactivex.rxjava3.core.Single

interface RedeemRepository {

    fun redeem(code: String): Single<RedeemCodeResult>

    fun fetchStatus(code: String): Single<RedeemCodeStatus>
}
