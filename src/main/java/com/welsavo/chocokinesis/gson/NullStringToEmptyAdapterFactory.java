/*
 * Gson factory that hands out a StringNullAdapter for String and returns null for every other
 * type, so Gson uses its other adapters for those.
 */
package com.welsavo.chocokinesis.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        // The cast holds because the raw type was just checked to be String.
        return (TypeAdapter<T>) new StringNullAdapter();
    }

}
