/*
 * Bundles an optional environment, a verified flag and a member context, each defaulting to null.
 */
package app.analytics3

class TrackingContext(
  val source: AnalyticsClient.Environment? = null,
  val verified: Boolean? = null,
  val member: MemberContext? = null,
)
