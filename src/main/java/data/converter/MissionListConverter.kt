/*
 * Stores a nullable list of Label as JSON text and reads it back, treating missing, empty or blank
 * values as null.
 */
package data.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.drama.display.Label

class MissionListConverter {
    fun serialize(list: List<Label>?): String? {
        // Null and empty lists both store as null, so emptyList() read back becomes null rather
        // than an empty list.
        return if (list.isNullOrEmpty()) {
            null
        } else {
            Gson().toJson(list)
        }
    }

    fun deserialize(string: String?): List<Label>? {
        // Null, empty or whitespace-only text such as "  " yields null without reaching Gson.
        return if (string.isNullOrEmpty() || string.isNullOrBlank()) {
            null
        } else {
            // A new Gson is made on each call; the TypeToken gives Gson the Label element type.
            Gson().fromJson(
                string,
                MissionListTypeToken().type
            )
        }
    }

    class MissionListTypeToken : TypeToken<List<Label>>()
}
