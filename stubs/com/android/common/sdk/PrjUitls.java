// Replacement for the common SDK's config look-ups: null for a missing key.
package com.android.common.sdk;

import org.json.JSONObject;

public class PrjUitls {

    public static String getValueStr(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    public static Integer getValueInt(JSONObject json, String key) {
        return json.has(key) ? json.optInt(key) : null;
    }
}
