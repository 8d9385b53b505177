package token

/**
 * A UID2 token for ad requests and when it expires (expiredAt as the server gives it; a failed
 * fetch gives an empty token with -1).
 */
data class UidToken(
    val token: String,
    val expiredAt: Long,
)
