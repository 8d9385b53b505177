/*
 * Pageview payload carrying a source and a drama id, which contentId serializes as drama_id.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DramaSourceMeta(
    @field:Expose @field:SerializedName("drama_id") private val contentId: String,
    @field:Expose @field:SerializedName("source") private val source: String
): BasePageViewMeta()
