/*
 * Gson-mapped logo entry with an optional position and image URL; either field may be null.
 */
package app.callevex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiQuavoNiaLogo(
  @SerializedName("position")
  val position: String? = null,
  @SerializedName("url")
  val url: String? = null
) : Serializable
