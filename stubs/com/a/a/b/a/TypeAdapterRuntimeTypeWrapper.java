// Stand-in for gson's TypeAdapterRuntimeTypeWrapper (com.google.gson.internal.bind), which gson
// keeps package-private; it knows this package's ReflectiveTypeAdapterFactory.Adapter.
package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/** Writes with the adapter for the value's runtime type when that is more specific than the declared type. */
public final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
  private final Gson gson;
  private final TypeAdapter<T> delegate;
  private final Type type;

  public TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<T> delegate, Type type) {
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void write(JsonWriter writer, T value) throws IOException {
    TypeAdapter<T> chosen = delegate;
    if (value != null && (type instanceof Class || type instanceof TypeVariable)
        && value.getClass() != type) {
      TypeAdapter<T> runtime = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(value.getClass()));
      // The runtime adapter wins unless it is reflective and the declared one is not.
      if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
          || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
        chosen = runtime;
      }
    }
    chosen.write(writer, value);
  }

  @Override
  public T read(JsonReader reader) throws IOException {
    return delegate.read(reader);
  }
}
