/*
 * Turns any value, including null, into JSON using the buildWithNullStrings configuration.
 */
package json

import com.google.gson.Gson
import serialization.Serializer

class GsonSerializer : Serializer<Any?> {

    private val gson: Gson = GsonProvider.buildWithNullStrings()

    override fun serialize(data: Any?): String {
        return gson.toJson(data)
    }
}
