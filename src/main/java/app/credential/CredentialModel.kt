package app.credential

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The tokens the auth server hands out once a device is bound or a token is refreshed. The
 * refresh token is the bearer token the app stores beside the access token.
 */
data class CredentialModel(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("refreshToken") val bearerToken: String? = null,
    @SerializedName("tokenType") val tokenType: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("scope") val scope: String? = null,
    /** Whether these tokens were read back from the local store rather than the server. */
    val fromCache: Boolean = false,
) : Serializable
