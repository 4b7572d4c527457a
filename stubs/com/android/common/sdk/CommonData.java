// Stand-in for the common SDK's channel and start-up data (its config server is not rebuilt):
// channel 0, and outside the start-up window unless a test sets it.
package com.android.common.sdk;

public class CommonData {

    public static int xmlChannelId = 0;

    public static boolean inStartupWindow = false;

    public static boolean chushi() {
        return inStartupWindow;
    }
}
