// Stand-in for gson's TreeTypeAdapter under the short name this code was built against; hands on to com.google.gson.
package com.a.a.b.a;

import com.a.a.c.a_2;
import com.a.a.f;
import com.a.a.k;
import com.a.a.s;
import com.a.a.v;
import com.a.a.w;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;

/**
 * Goes through a JsonElement tree: the serializer / deserializer does the side it is given, gson
 * does the other. skipPast is accepted but unused (gson itself never looks at b_2).
 */
public final class l<T> extends v<T> {
  private final s<T> serializer;
  private final k<T> deserializer;
  private final f gson;
  private final a_2<T> type;

  public l(s<T> serializer, k<T> deserializer, f gson, a_2<T> type, w skipPast) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.type = type;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void a(com.a.a.d.c_2 writer, T value) throws IOException {
    if (value == null) {
      writer.f();
    } else if (serializer != null) {
      gson.gson.getAdapter(JsonElement.class).write(writer, serializer.a(value, type.b()));
    } else {
      ((com.google.gson.TypeAdapter<T>) gson.gson.getAdapter(TypeToken.get(type.b()))).write(writer, value);
    }
  }

  @Override
  public T b(com.a.a.d.a_2 reader) throws IOException {
    JsonElement tree = JsonParser.parseReader(reader);
    if (tree.isJsonNull()) {
      return null;
    }
    return deserializer != null ? deserializer.a(tree, type.b()) : gson.gson.fromJson(tree, type.b());
  }
}
