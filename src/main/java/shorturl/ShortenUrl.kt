/*
 * Holds a shortened link that Gson maps from the JSON field named link, and it is Serializable.
 */
package shorturl

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShortenUrl(@Expose
                      @SerializedName("link")
                      val link: String? = null) : Serializable
