/*
 * Serializable value holding an A/B group id and an end time, filled through its Gson keys because
 * the setters are private; equality and hashing both use the two fields.
 */
package api.abtest

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApiAbGroup : Serializable {

  @SerializedName("groupId") var groupId: String? = null
    private set

  @SerializedName("endTime") var endTime: Long = 0
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ApiAbGroup) return false

    if (groupId != other.groupId) {
      return false
    }
    if (endTime != other.endTime) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result: Int
    // A null groupId hashes to 0 through Kotlin's nullable hashCode extension.
    result = groupId.hashCode()
    result = 31 * result + endTime.hashCode()
    return result
  }

  override fun toString(): String {
    return "ApiAbGroup(groupId=$groupId, expiredAt=$endTime)"
  }
}
