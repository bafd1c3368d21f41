// Stand-in for gson's JsonSyntaxException under the short name this code was built against; gson's own class is final, so this extends com.google.gson.JsonParseException.
package com.a.a;

public class t extends com.google.gson.JsonParseException {
  public t(Throwable cause) {
    super(cause);
  }
}
