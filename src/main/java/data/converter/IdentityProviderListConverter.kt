/*
 * Converts a list of UserIdentityProvider to a JSON string and back through one Gson instance held
 * by the converter, so the whole list can be kept as a single text value.
 */
package data.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.model2.UserIdentityProvider

class IdentityProviderListConverter {
    private val gson = Gson()

    fun serialize(identityProviders: List<UserIdentityProvider>): String {
        return gson.toJson(identityProviders)
    }

    fun deserialize(string: String): List<UserIdentityProvider> {
        return gson.fromJson(
            string,
            IdentityProviderListTypeToken().type
        )
    }

    /**
     * Subclassing TypeToken keeps the element type at runtime, so Gson builds UserIdentityProvider
     * objects rather than generic maps.
     */
    class IdentityProviderListTypeToken :
        TypeToken<List<UserIdentityProvider>>()
}
