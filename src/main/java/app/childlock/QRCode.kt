package app.childlock

/**
 * qrcode
 */
data class QRCode(
    /**
     * user code
     */
    val userCode: String,
    /**
     * token
     */
    val token: String,
    /**
     * qrcode expire time (millisecond)
     */
    val expireMillisecond: Long,
    /**
     * interval for polling result (millisecond)
     */
    val intervalMillisecond: Long
)
