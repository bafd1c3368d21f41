// Stand-in for gson's Excluder under the short name this code was built against; hands on to com.google.gson.
package com.a.a.b;

import com.google.gson.internal.Excluder;
import java.lang.reflect.Field;

public final class d_2 {
  /** True if values of class c are excluded in that direction. */
  public boolean a(Class<?> c, boolean serialize) {
    return Excluder.DEFAULT.excludeClass(c, serialize);
  }

  /** True if field f is excluded in that direction (static and transient fields are). */
  public boolean a(Field f, boolean serialize) {
    return Excluder.DEFAULT.excludeField(f, serialize);
  }
}
