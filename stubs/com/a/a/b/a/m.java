// Stand-in for gson's TypeAdapterRuntimeTypeWrapper under the short name this code was built against.
package com.a.a.b.a;

import com.a.a.c.a_2;
import com.a.a.f;
import com.a.a.v;
import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/** Writes with the adapter for the value's runtime type when that is more specific than the declared type. */
public final class m<T> extends v<T> {
  private final f gson;
  private final v<T> delegate;
  private final Type type;

  public m(f gson, v<T> delegate, Type type) {
    this.gson = gson;
    this.delegate = delegate;
    this.type = type;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void a(com.a.a.d.c_2 writer, T value) throws IOException {
    v<T> chosen = delegate;
    if (value != null && (type instanceof Class || type instanceof TypeVariable)
        && value.getClass() != type) {
      v<T> runtime = (v<T>) gson.a(a_2.b(value.getClass()));
      // The runtime adapter wins unless it is reflective and the declared one is not.
      if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
          || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
        chosen = runtime;
      }
    }
    chosen.a(writer, value);
  }

  @Override
  public T b(com.a.a.d.a_2 reader) throws IOException {
    return delegate.b(reader);
  }
}
