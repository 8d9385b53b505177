package analytics

/**
 * The A/B experiments the app asks the experiment server about, by experiment id.
 */
enum class AnalyticsKey(val experimentId: String) {
    /** The ad group, handed to the pre-roll ad manager (no id for it stands in the code; this names it). */
    AdGroup("ad_group"),
}
