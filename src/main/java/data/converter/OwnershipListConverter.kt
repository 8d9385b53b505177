/*
 * Converts a list of Ownership to a JSON string and back with one Gson instance kept in the
 * converter.
 */
package data.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.model2.Ownership

class OwnershipListConverter {
    private val gson = Gson()

    fun deserialize(string: String): List<Ownership> {
        return gson.fromJson(
            string,
            OwnershipListTypeToken().type
        )
    }

    fun serialize(ownerships: List<Ownership>): String {
        return gson.toJson(ownerships)
    }

    /**
     * The TypeToken subclass carries List<Ownership> past erasure, so the elements come back as
     * Ownership objects.
     */
    class OwnershipListTypeToken : TypeToken<List<Ownership>>()
}
