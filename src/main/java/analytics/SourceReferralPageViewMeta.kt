package analytics

import Ze.a_2
import Ze.c_2

/**
 * Same shape as SourcePageViewMeta; only the class name separates them.
 */
class SourceReferralPageViewMeta(@field:a_2 @field:c_2("source") private val source: String): BasePageViewMeta()
