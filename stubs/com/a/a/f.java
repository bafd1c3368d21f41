// Stand-in for the Gson engine under the short name this code was built against; plain values are handed on to com.google.gson.Gson.
package com.a.a;

import com.a.a.b.a.ReflectiveTypeAdapterFactory;
import com.a.a.b.a.JsonAdapterAnnotationTypeAdapterFactory;
import com.a.a.c.a_2;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class f {
  /** The gson instance that reads and writes plain values and trees. */
  public final Gson gson = new Gson();
  private final List<w> factories;

  /** The standard chain: the b_2 annotation factory first, the reflective factory last. */
  public f() {
    com.a.a.b.c_2 constructorConstructor = new com.a.a.b.c_2();
    JsonAdapterAnnotationTypeAdapterFactory annotations = new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor);
    factories = Arrays.asList(annotations, new ReflectiveTypeAdapterFactory(
        constructorConstructor, e.IDENTITY, new com.a.a.b.d_2(), annotations));
  }

  /**
   * The adapter for type. Primitives, arrays, enums and java.* types go straight to gson; other
   * types go to the factories in order, and to gson if none handles them.
   */
  @SuppressWarnings("unchecked")
  public <T> v<T> a(a_2<T> type) {
    Class<? super T> raw = type.a();
    boolean plain = raw.isPrimitive() || raw.isArray() || Enum.class.isAssignableFrom(raw)
        || raw.getName().startsWith("java.");
    if (!plain) {
      for (w factory : factories) {
        v<T> adapter = factory.a(this, type);
        if (adapter != null) {
          return adapter;
        }
      }
    }
    final TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.b()));
    return new v<T>() {
      @Override
      public void a(com.a.a.d.c_2 writer, T value) throws IOException {
        adapter.write(writer, value);
      }

      @Override
      public T b(com.a.a.d.a_2 reader) throws IOException {
        return adapter.read(reader);
      }
    };
  }
}
