/*
 * Gson adapter that treats null as the empty string in both directions: a JSON null reads as "",
 * and a null String is written as "".
 */
package com.welsavo.chocokinesis.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader would stay on it for the next read.
            reader.nextNull();
            return "";
        }
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writer.value((value == null) ? "" : value);
    }
}
