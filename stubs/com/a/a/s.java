// Stand-in for gson's JsonSerializer under the short name this code was built against; hands on to com.google.gson.
package com.a.a;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface s<T> {
  /** Turns the (non-null) value src of type into a tree. */
  JsonElement a(T src, Type type);
}
