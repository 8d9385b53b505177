/*
 * Writes a string map as one JSON string holding the map's own JSON text, so {"a":"b"} becomes
 * "{\"a\":\"b\"}".
 */
package com.welsavo.chocokinesis.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public class MapToStringAdapter extends TypeAdapter<Map<String, String>> {

    private final Gson gson = new Gson();

    @Override
    public void write(JsonWriter out, Map<String, String> value) throws IOException {
        out.value(gson.toJson(value));
    }

    @Override
    public Map<String, String> read(JsonReader in) throws IOException {
        return null;
    }
}
