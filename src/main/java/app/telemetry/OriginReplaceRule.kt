/*
 * Gson-mapped rule tying a target string to replacement strings; postfixes is nullable, so it may
 * be absent.
 */
package app.telemetry

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class OriginReplaceRule(
    @Expose @SerializedName("target")
    val target: String,

    @Expose @SerializedName("postfixes")
    val postfixes: List<String>?,

    @Expose @SerializedName("replacements")
    val replacements: List<String>
)
