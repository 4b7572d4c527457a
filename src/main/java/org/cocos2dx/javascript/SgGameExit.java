/*
 * Building the object shows the dialog at once, so new SgGameExit(activity) is all a caller needs.
 * The cancel button has no listener, so pressing it just dismisses the dialog.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The exit confirmation: confirm finishes the activity, cancel closes the dialog.
 */
public class SgGameExit {

    public SgGameExit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes only the activity the dialog was built with;
                        // backKeyConfirmsExit checks isFinishing after this click.
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
