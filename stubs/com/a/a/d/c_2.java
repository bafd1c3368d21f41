// Stand-in for gson's JsonWriter under the short name this code was built against; hands on to com.google.gson.stream.
package com.a.a.d;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.Writer;

public class c_2 extends JsonWriter {
  public c_2(Writer out) {
    super(out);
  }

  /** nullValue */
  public void f() throws IOException {
    nullValue();
  }

  /** beginObject */
  public void d() throws IOException {
    beginObject();
  }

  /** name */
  public void a(String name) throws IOException {
    name(name);
  }

  /** endObject */
  public void e() throws IOException {
    endObject();
  }
}
