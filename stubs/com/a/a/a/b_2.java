// Stand-in for gson's @JsonAdapter under the short name this code was built against.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface b_2 {
  /** The adapter class: a v, w, s or k. */
  Class<?> a();

  /** Whether the adapter is wrapped null-safe. */
  boolean b() default true;
}
