package app.analytics3

import S4.a_2
import S4.g_2

/**
 * Every field is optional and defaults to null, so MemberContext() is a valid, empty context.
 */
class MemberContext(
  val memberId: String? = null,
  val device: a_2? = null,
  val session: g_2? = null,
)
