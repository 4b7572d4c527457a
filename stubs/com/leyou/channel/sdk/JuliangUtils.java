// Stand-in for the channel's ad tracking SDK (not rebuilt): the calls only print.
package com.leyou.channel.sdk;

import android.app.Activity;

public class JuliangUtils {

    public static void init(Activity activity) {
        System.err.println("JuliangUtils init");
    }

    public static void onResume(Activity activity) {
        System.err.println("JuliangUtils onResume");
    }

    public static void onPause(Activity activity) {
        System.err.println("JuliangUtils onPause");
    }
}
