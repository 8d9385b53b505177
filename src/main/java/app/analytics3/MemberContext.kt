/*
 * Holds an optional member id, Amplitude client and Amplitude configuration, each defaulting to
 * null.
 */
package app.analytics3

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration

class MemberContext(
  val memberId: String? = null,
  val device: Amplitude? = null,
  val session: Configuration? = null,
)
