/*
 * Pageview payload adding one source string under the key source.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SourcePageViewMeta(
    @field:Expose @field:SerializedName("source") private val source: String
): BasePageViewMeta()
