package app.telemetry

/**
 * Only postfixes is nullable; target and replacements are always expected.
 */
data class OriginReplaceRule(
    @Ze.a_2 @Ze.c_2("target")
    val target: String,

    @Ze.a_2 @Ze.c_2("postfixes")
    val postfixes: List<String>?,

    @Ze.a_2 @Ze.c_2("replacements")
    val replacements: List<SubtitleToggleAction>
)
