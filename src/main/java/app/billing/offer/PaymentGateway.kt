/*
 * Serializable value of a payment gateway's id, name and code, mapped to JSON keys of the same
 * names by Gson annotations and compared field by field.
 */
package app.billing.offer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentGateway(
    @Expose @SerializedName("id") private val id: Int,
    @Expose @SerializedName("name") private val name: String,
    @Expose @SerializedName("code") private val code: String,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentGateway) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int id seeds the hash directly. Name and code are then folded in with the 31
        // multiplier, matching the three fields equals checks.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentGateway(id=$id, name=$name, code=$code)"
    }
}
