// Stand-in for gson's FieldNamingPolicy under the short name this code was built against; hands on to com.google.gson.
package com.a.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import java.lang.reflect.Field;

public enum e {
  IDENTITY(FieldNamingPolicy.IDENTITY);

  private final FieldNamingStrategy policy;

  e(FieldNamingStrategy policy) {
    this.policy = policy;
  }

  /** The JSON name for field. */
  public String a(Field field) {
    return policy.translateName(field);
  }
}
