// Stand-in for gson's TypeAdapterFactory under the short name this code was built against; hands on to com.google.gson.
package com.a.a;

import com.a.a.c.a_2;

public interface w {
  /** An adapter for type, or null if this factory does not handle it. */
  <T> v<T> a(f gson, a_2<T> type);
}
