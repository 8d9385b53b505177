/*
 * Serializable Gson model of the fast-login result, holding account id, licence, scope, access and
 * refresh tokens and token type. Each is a nullable string defaulting to null, so keys missing
 * from the response stay null.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiTopMsoFastLoginData(
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("licence") val licence: String? = null,
    @SerializedName("scope") val scope: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("tokenType") val tokenType: String? = null
) : Serializable
