package com.welsavo.actionlog.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Writes a null object field as an empty JSON object ({}) instead of null, so an action-log block
 * that is missing (such as the player app context of a non-player event) still arrives as an
 * object. Strings, numbers, booleans, characters, enums, arrays, collections and maps are left to
 * Gson's own adapters (and, with serializeNulls, are still written as null). Reading is
 * unchanged.
 */
public class NullObjToEmptyAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Returning null tells Gson this factory skips the type.
        if (rawType.isPrimitive()
                || rawType.isArray()
                || rawType.isEnum()
                || rawType == String.class
                || rawType == Object.class
                || Number.class.isAssignableFrom(rawType)
                || rawType == Boolean.class
                || rawType == Character.class
                || CharSequence.class.isAssignableFrom(rawType)
                || Collection.class.isAssignableFrom(rawType)
                || Map.class.isAssignableFrom(rawType)) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.beginObject();
                    out.endObject();
                } else {
                    delegate.write(out, value);
                }
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return delegate.read(in);
            }
        };
    }
}
