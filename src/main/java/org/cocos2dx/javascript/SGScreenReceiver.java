/*
 * Logs every broadcast it receives and opens the activity's menuHome when the system reports a
 * home-key press.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on and off are only logged; the home key opens the exit ad through menuHome.
 */
public class SGScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.err.println("SGScreenReceiver action:" + action);
        // Other CLOSE_SYSTEM_DIALOGS reasons are only logged.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason"))) {
            // Depends on CrossInterfaceImpl.me having been set; homeKeyAsksForExitAd checks that
            // this path ends in an exit ad.
            CrossInterfaceImpl.me.activity.menuHome();
        }
    }
}
