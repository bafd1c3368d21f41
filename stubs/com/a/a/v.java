// Stand-in for gson's TypeAdapter under the short name this code was built against; hands on to com.google.gson.
package com.a.a;

import com.a.a.d.a_2;
import com.a.a.d.b_2;
import com.a.a.d.c_2;
import java.io.IOException;

public abstract class v<T> {
  /** Writes value to writer. */
  public abstract void a(c_2 writer, T value) throws IOException;

  /** Reads a value from reader. */
  public abstract T b(a_2 reader) throws IOException;

  /** This adapter wrapped so that null is written as JSON null and JSON null is read as null. */
  public final v<T> a() {
    return new v<T>() {
      @Override
      public void a(c_2 writer, T value) throws IOException {
        if (value == null) {
          writer.f();
        } else {
          v.this.a(writer, value);
        }
      }

      @Override
      public T b(a_2 reader) throws IOException {
        if (reader.f() == b_2.NULL) {
          reader.j();
          return null;
        }
        return v.this.b(reader);
      }
    };
  }
}
