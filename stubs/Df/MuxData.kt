// Stand-in for the data classes of the Mux video-analytics SDK (Mux Data for media3), which Maven
// Central does not serve, under the short name the player calls: the kind of ad break (its real
// name isn't known here). The SDK's data classes stand in com.mux.stats.sdk.core.model.
package Df

/** The kind of ad break reported to the analytics SDK. */
enum class b_2 {
    PRE_ROLL,
    MID_ROLL
}
