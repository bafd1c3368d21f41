// Stand-in for gson's JsonToken under the short name this code was built against; mirrors com.google.gson.stream.JsonToken by name.
package com.a.a.d;

public enum b_2 {
  BEGIN_ARRAY,
  END_ARRAY,
  BEGIN_OBJECT,
  END_OBJECT,
  NAME,
  STRING,
  NUMBER,
  BOOLEAN,
  NULL,
  END_DOCUMENT
}
