// Stand-in for gson's TypeToken under the short name this code was built against; hands on to com.google.gson.
package com.a.a.c;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class a_2<T> {
  private final TypeToken<T> token;

  private a_2(TypeToken<T> token) {
    this.token = token;
  }

  /** The raw class. */
  public Class<? super T> a() {
    return token.getRawType();
  }

  /** The full type. */
  public Type b() {
    return token.getType();
  }

  public static a_2<?> a(Type type) {
    return new a_2<>(TypeToken.get(type));
  }

  public static <T> a_2<T> b(Class<T> type) {
    return new a_2<>(TypeToken.get(type));
  }
}
