// Stand-in for the common SDK's shared state (its config server is not rebuilt).
package com.android.common.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class PrjConstants {

    public static Context in233_context;
    public static Activity currentActivity;

    public static boolean isAppBackground;
    public static boolean isAppBackAction;
    public static boolean isAppBackgroundFlg;
    public static boolean canHui;
    public static boolean isPORTRAIT;
    public static boolean isApplyPermissions;

    public static long goSplash_lastTime;
    public static long SPLASH_TIME;
    public static long SPLASH_DIFF_TIME;
    public static int know_splash_tag;
    public static int goSplash;

    public static ArrayList<String> mNeedRequestPMSList = new ArrayList<>();
}
