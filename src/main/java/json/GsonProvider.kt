/*
 * Builds Gson instances that write null fields, and each variant adds one custom adapter.
 */
package json

import com.google.gson.reflect.TypeToken
import com.welsavo.chocokinesis.gson.MapToStringAdapter
import com.welsavo.chocokinesis.gson.NullStringToEmptyAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {
    companion object {
        fun createGsonBuilder(): GsonBuilder {
            return GsonBuilder()
                .serializeNulls()
        }

        /**
         * The adapter applies only where the declared type is exactly Map<String, String>.
         */
        fun buildWithMapAdapter(): Gson {
            return createGsonBuilder()
                .also { it.registerTypeAdapter(object : TypeToken<Map<String, String>>() {}.type, MapToStringAdapter()) }
                .create()
        }

        /**
         * A factory is asked about every type Gson handles, unlike the exact-type registration in
         * buildWithMapAdapter.
         */
        fun buildWithNullStrings(): Gson {
            return createGsonBuilder()
                .also { it.registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>()) }
                .create()
        }
    }
}
