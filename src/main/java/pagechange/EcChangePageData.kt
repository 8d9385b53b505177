/*
 * Serializable Gson payload carrying a viewId, defaulting to an empty string.
 */
package pagechange

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EcChangePageData @JvmOverloads constructor(

        @SerializedName("viewId")
        val viewId: String = ""

) : Serializable
