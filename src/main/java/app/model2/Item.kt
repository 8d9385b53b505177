/*
 * Serializable Gson model of an item whose nested Package is read from the JSON key "package" and
 * exposed as pkg.
 */
package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Item(
        @Expose @SerializedName("id") val id: Int,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("package") val pkg: Package
) : Serializable
