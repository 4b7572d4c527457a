// Replacement for the channel SDK's stored strings: kept in SharedPreferences; a missing key
// reads as "".
package com.leyou.channel.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class RecieveUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RecieveUtils", Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void writeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
