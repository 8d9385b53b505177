/*
 * Maps one nullable Subscription to JSON text and back through a shared Gson instance.
 */
package data.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.model2.Subscription

class JsonObjectConverter {
    private val gson = Gson()

    /**
     * Gson returns null when the text is null or empty, which is why the result is nullable.
     */
    fun deserialize(data: String?): Subscription? {
        return gson.fromJson(
            data,
            JsonObjectTypeToken().type
        )
    }

    /**
     * A null subscription is written by Gson as the text "null", not as a Kotlin null.
     */
    fun serialize(subscription: Subscription?): String? {
        return gson.toJson(subscription)
    }

    class JsonObjectTypeToken : TypeToken<Subscription>()
}
