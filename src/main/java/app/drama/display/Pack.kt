/*
 * Describes a pack by id with an effective and expiry timestamp pair that can be replaced later;
 * equality and hashing rest on id alone, and the period check is handed to DateUtils.
 */
package app.drama.display

import app.util.DateUtils
import java.io.Serializable

class Pack(
    val id: String,
    effectiveTimestamp: Long,
    expiryTimestamp: Long
) : Serializable {

    var expiryTimestamp: Long = expiryTimestamp
        private set

    var effectiveTimestamp: Long = effectiveTimestamp
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Pack
        if (id != other.id) return false
        return true
    }

    fun hasId(id: String): Boolean = this.id == id

    override fun hashCode(): Int = id.hashCode()

    // A pack with neither timestamp set is always valid.
    fun isWithinPeriod(): Boolean {
        if (effectiveTimestamp == 0L && expiryTimestamp == 0L) return true
        return DateUtils.isWithinPeriod(effectiveTimestamp, expiryTimestamp)
    }

    /**
     * Both timestamps change together; since equals and hashCode ignore them, a pack stored in a
     * HashSet or used as a map key stays findable after this call.
     */
    fun setTimestamps(effectiveMillis: Long, expiryMillis: Long) {
        effectiveTimestamp = effectiveMillis
        expiryTimestamp = expiryMillis
    }

    override fun toString(): String {
        return "Pack(id=$id, effectiveTimestamp=$effectiveTimestamp, expiryTimestamp=$expiryTimestamp)"
    }
}
