// Stand-in for gson's ObjectConstructor under the short name this code was built against.
package com.a.a.b;

public interface h<T> {
  /** A new instance. */
  T a();
}
