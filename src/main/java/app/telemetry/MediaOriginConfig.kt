package app.telemetry

/**
 * Holds one titled set of replace rules under a single conditions value.
 */
data class MediaOriginConfig(
    @Ze.a_2 @Ze.c_2("title")
    val title: String,

    @Ze.a_2 @Ze.c_2("enabled")
    val enabled: Boolean,

    @Ze.a_2 @Ze.c_2("rules")
    val rules: List<OriginReplaceRule>,

    @Ze.a_2 @Ze.c_2("conditions")
    val conditions: IpCidrCondition
)
