/*
 * Serializable Gson model of a linked identity provider, holding the oauth id, provider and
 * display text; the empty companion can carry extension functions.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserIdentityProvider(
        @Expose @SerializedName("oauthId") val oauthId: String,
        @Expose @SerializedName("provider") val provider: String,
        @Expose @SerializedName("display") val display: String
) : Serializable {

    companion object {
    }

}
