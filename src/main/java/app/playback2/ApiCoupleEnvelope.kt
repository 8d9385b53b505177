/*
 * Holds a Gson-mapped, Serializable pair of a trigger label and a loosely typed options list, both
 * private and nullable, with value equality, hashing and toString over both fields.
 */
package app.playback2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiCoupleEnvelope(
  @SerializedName("triggerLabel") private val triggerLabel: String? = null,
  @SerializedName("options") private val options: List<Any>? =
    null,
) : Serializable {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiCoupleEnvelope) return false
    if (triggerLabel != other.triggerLabel) return false
    if (options != other.options) return false
    return true
  }

  override fun hashCode(): Int {
    // A null field hashes as 0 and fields are combined with the 31 multiplier, so equal envelopes
    // always hash alike.
    var result = triggerLabel?.hashCode() ?: 0
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ApiCoupleEnvelope(triggerLabel=$triggerLabel, options=$options)"
  }
}
