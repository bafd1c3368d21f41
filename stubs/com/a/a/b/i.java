// Stand-in for gson's Primitives under the short name this code was built against; hands on to com.google.gson.
package com.a.a.b;

import com.google.gson.internal.Primitives;
import java.lang.reflect.Type;

public final class i {
  private i() {}

  /** True for the primitive classes such as int.class. */
  public static boolean a(Type type) {
    return Primitives.isPrimitive(type);
  }
}
