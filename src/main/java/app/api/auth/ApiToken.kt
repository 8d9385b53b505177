/*
 * A serializable holder for the token key of a reply, which defaults to null.
 */
package app.api.auth

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiToken(
    @SerializedName("token") var token: String? = null
) : Serializable
