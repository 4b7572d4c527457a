// Stand-in for the common SDK's online config sections (its config server is not rebuilt):
// empty until a test fills them.
package com.android.common.sdk;

import org.json.JSONObject;

public class OtherUtils {

    public static JSONObject ahui = new JSONObject();
    public static JSONObject game_back = new JSONObject();
}
