/*
 * Gson envelope pairing an event name with its page-change data; @JvmOverloads lets Java callers
 * omit trailing fields.
 */
package pagechange

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EcChangePageEnvelope @JvmOverloads constructor(

        @SerializedName("event")
        val event: String = "",

        @SerializedName("data")
        val data: EcChangePageData = EcChangePageData()

) : Serializable
