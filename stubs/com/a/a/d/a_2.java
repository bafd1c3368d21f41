// Stand-in for gson's JsonReader under the short name this code was built against; hands on to com.google.gson.stream.
package com.a.a.d;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;

public class a_2 extends JsonReader {
  public a_2(Reader in) {
    super(in);
  }

  /** peek */
  public b_2 f() throws IOException {
    return b_2.valueOf(peek().name());
  }

  /** nextNull */
  public void j() throws IOException {
    nextNull();
  }

  /** beginObject */
  public void c() throws IOException {
    beginObject();
  }

  /** hasNext */
  public boolean e() throws IOException {
    return hasNext();
  }

  /** nextName */
  public String g() throws IOException {
    return nextName();
  }

  /** skipValue */
  public void n() throws IOException {
    skipValue();
  }

  /** endObject */
  public void d() throws IOException {
    endObject();
  }
}
