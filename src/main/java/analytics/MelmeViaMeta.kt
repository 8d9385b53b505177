/*
 * Pageview payload whose only added field, melmevia, serializes under that same key.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MelmeViaMeta(
    @field:Expose @field:SerializedName("melmevia") private val melmevia: String
): BasePageViewMeta()
