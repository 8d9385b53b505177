package app.callevex

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Template metadata for a sponsor logo: a title, the nested logo and a tag list that Gson reads
 * from the quavoNiaTypes key.
 */
data class ApiQuavoNiaSponsorLogoMetadata(
  @SerializedName("title")
  val title: String? = null,
  @SerializedName("quavoNiaTypes")
  val tags: List<String>? = null,
  @SerializedName("logo")
  val logo: ApiQuavoNiaLogo? = null,
) : Serializable
