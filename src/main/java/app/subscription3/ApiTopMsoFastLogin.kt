/*
 * Wraps the fast-login payload found under the JSON key "data", which starts as an empty
 * ApiTopMsoFastLoginData by default.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiTopMsoFastLogin(
    @SerializedName("data") val data: ApiTopMsoFastLoginData = ApiTopMsoFastLoginData()

) : Serializable
