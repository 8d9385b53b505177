package analytics

import Ze.a_2
import Ze.c_2

/**
 * Same single source field and base as SourceReferralPageViewMeta; only the class differs.
 */
class SourcePageViewMeta(
    @field:a_2 @field:c_2("source") private val source: String
): BasePageViewMeta()
