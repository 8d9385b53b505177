/*
 * Stores a nullable list of strings as JSON text and reads it back, with null standing for an
 * absent or empty list.
 */
package data.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {
    fun serialize(list: List<String>?): String? {
        // An empty list stores as null, so listOf() read back comes out as null, not an empty
        // list.
        return if (list.isNullOrEmpty()) {
            null
        } else {
            Gson().toJson(list)
        }
    }

    fun deserialize(string: String?): List<String>? {
        // Null, empty or blank text returns null before Gson parses anything.
        return if (string.isNullOrEmpty() || string.isNullOrBlank()) {
            null
        } else {
            // For example the text ["a","b"] parses to listOf("a", "b").
            Gson().fromJson(
                string,
                StringListTypeToken().type
            )
        }
    }

    class StringListTypeToken : TypeToken<List<String>>()
}
