// Stand-in for gson's ConstructorConstructor under the short name this code was built against; hands on to com.google.gson.
package com.a.a.b;

import com.a.a.c.a_2;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import java.util.Collections;

public final class c_2 {
  private final ConstructorConstructor constructors =
      new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());

  /** Something that makes new instances of type. */
  @SuppressWarnings("unchecked")
  public <T> h<T> a(a_2<T> type) {
    ObjectConstructor<T> constructor = constructors.get((TypeToken<T>) TypeToken.get(type.b()));
    return constructor::construct;
  }
}
