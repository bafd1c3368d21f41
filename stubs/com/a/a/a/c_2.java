// Stand-in for gson's @SerializedName under the short name this code was built against.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c_2 {
  /** The name written and read. */
  String a();

  /** Further names accepted when reading. */
  String[] b() default {};
}
