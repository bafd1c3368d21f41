// Stand-in for gson's JsonDeserializer under the short name this code was built against; hands on to com.google.gson.
package com.a.a;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public interface k<T> {
  /** Makes a value of type from the (non-null) tree json. */
  T a(JsonElement json, Type type);
}
