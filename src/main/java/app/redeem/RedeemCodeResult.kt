/*
 * A redeem outcome held in Long fields, each defaulting to false or zero.
 */
package app.redeem

data class RedeemCodeResult(
    val autoRenew: Boolean = false,
    val interval: Long = 0,
    val expiresIn: Long = 0
)
