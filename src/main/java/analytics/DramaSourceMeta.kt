package analytics

import Ze.a_2
import Ze.c_2

/**
 * Takes its sysctl and pageview pair from BasePageViewMeta; both fields are non-null.
 */
class DramaSourceMeta(
    @field:a_2 @field:c_2("drama_id") private val contentId: String,
    @field:a_2 @field:c_2("source") private val source: String
): BasePageViewMeta()
