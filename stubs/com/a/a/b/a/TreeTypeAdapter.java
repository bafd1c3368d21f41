// Stand-in for gson's TreeTypeAdapter (com.google.gson.internal.bind): given no skipPast, gson's
// own one takes the side it lacks from the factories after gson's @JsonAdapter factory, which for a
// String field is gson's reflective adapter for String, and that fails on Java 17. This one takes
// that side from a plain Gson.
package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Goes through a JsonElement tree: the serializer / deserializer does the side it is given, a
 * plain Gson does the other; they are handed no context. skipPast is accepted but unused.
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  private final Gson gson;
  private final TypeToken<T> type;
  private static final Gson PLAIN = new Gson();

  public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson,
      TypeToken<T> type, TypeAdapterFactory skipPast) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.type = type;
  }

  @Override
  public void write(JsonWriter writer, T value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else if (serializer != null) {
      gson.getAdapter(JsonElement.class).write(writer, serializer.serialize(value, type.getType(), null));
    } else {
      PLAIN.getAdapter(type).write(writer, value);
    }
  }

  @Override
  public T read(JsonReader reader) throws IOException {
    JsonElement tree = JsonParser.parseReader(reader);
    if (tree.isJsonNull()) {
      return null;
    }
    return deserializer != null ? deserializer.deserialize(tree, type.getType(), null) : PLAIN.fromJson(tree, type.getType());
  }

}
