/*
 * Pageview payload with one source string, serialized exactly like SourcePageViewMeta.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SourceReferralPageViewMeta(@field:Expose @field:SerializedName("source") private val source: String): BasePageViewMeta()
