/*
 * Immutable value pairing a user and landing page with effective and expiry timestamps.
 */
package app.database.model

data class LandingIgnore(
    val effectiveTimestamp: Long,
    val expiryTimestamp: Long,
    val landingPageId: String,
    val userId: String,
) {
    companion object
}
