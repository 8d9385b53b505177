/*
 * Serializable record of a user's access and bearer tokens, with expiry and timestamp fields
 * defaulting to 0 and isCurrent to false.
 */
package app.model2

import java.io.Serializable

data class UserCredential(
        val userId: String,
        val accessToken: String,
        val accessTokenExpiresAt: Long = 0,
        val bearerToken: String,
        val bearerTokenExpiresAt: Long = 0,
        val createTimestamp: Long = 0,
        val updateTimestamp: Long = 0,
        val isCurrent: Boolean = false
) : Serializable {

    /**
     * The empty companion lets extension functions be declared on UserCredential.Companion.
     */
    companion object

}
