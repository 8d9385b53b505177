/*
 * Wraps a ResultCode for a redeem attempt, which is PROCESSING unless another code is given.
 */
package app.redeem

import app.status.ResultCode

data class RedeemCodeStatus(
    val status: ResultCode = ResultCode.PROCESSING
)
