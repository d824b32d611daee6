// Stands in for LINE's NPush library: its package type, version and the client type it runs as.
package jp.quatenex.android.npush.common;

import android.content.Context;

public final class NPushConstant {
  public static final String PACKAGE_TYPE = "LINE";
  public static final int VERSION_CODE = 1;

  private NPushConstant() {}

  public static String getClientType(Context context) {
    return "real";
  }
}
