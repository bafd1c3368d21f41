// Stand-in for gson's $Gson$Types under the short name this code was built against; hands on to com.google.gson.
package com.a.a.b;

import com.google.gson.internal.$Gson$Types;
import java.lang.reflect.Type;

public final class b_2 {
  private b_2() {}

  /** toResolve with the type variables of contextRawType replaced as seen from context. */
  public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
    return $Gson$Types.resolve(context, contextRawType, toResolve);
  }
}
