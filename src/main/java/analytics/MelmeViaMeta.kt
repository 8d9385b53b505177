package analytics

import Ze.a_2
import Ze.c_2

/**
 * A single non-null String; type and name are inherited from BasePageViewMeta.
 */
class MelmeViaMeta(
    @field:a_2 @field:c_2("melmevia") private val melmevia: String
): BasePageViewMeta()
