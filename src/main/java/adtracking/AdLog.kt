/*
 * Holds an immutable snapshot of one ad for logging. Every field defaults to zero or an empty
 * string, so a partial log can be built with named arguments.
 */
package adtracking

data class AdLog(
        val adBufferPercentage: Int = 0,
        val adCurrentPosition: String = "",
        val adDuration: String = "",
        val adId: String = "",
        val adState: String = "",
        val adSystem: String = "",
        val adTitle: String = "",
        val adVastMediaHeight: String = "",
        val adVastMediaWidth: String = ""
)
