/*
 * Request body whose only field Gson writes under the JSON key long_url.
 */
package shorten

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShortenUrlBody(
        @Expose
        @SerializedName("long_url")
        private val longUrl: String
)
