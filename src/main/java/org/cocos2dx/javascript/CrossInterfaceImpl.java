/*
 * Carries events between the Android side and the game's JavaScript: events bound for the game
 * become cc.game.emit(...) scripts run through SDKWrapper's GL view, and work that touches the UI,
 * such as the exit dialog and the splash, is posted to the activity's UI thread. exitGame,
 * goSplash and initYszcView reach the activity through the static me, which the constructor sets,
 * so an instance must exist before any of them is called. The emitting methods need
 * SDKWrapper.setGLSurfaceView to have run first. initYszcView keeps a first-launch flag under the
 * key yszc in RecieveUtils storage.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.text.TextUtils;

import com.android.common.sdk.PrjConstants;
import com.leyou.channel.sdk.RecieveUtils;
import com.leyou.channel.sdk.YhxyActivity;
import com.sg.game.unity.SGUnity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The bridge between the game's JS and Java.
 */
public class CrossInterfaceImpl {

    /**
     * Read by every method that needs the activity; while it is null, those calls throw
     * NullPointerException.
     */
    public static CrossInterfaceImpl me;

    AppActivity activity;

    SGUnity unity;

    public CrossInterfaceImpl(AppActivity activity) {
        this.activity = activity;
        // Each new instance replaces the one the static methods use.
        me = this;
    }

    public static void exitGame() {
        me.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                me.activity.exitDialog();
            }
        });
    }

    /**
     * Called on a Timer thread: the splash itself is shown on the UI thread.
     */
    public static void goSplash() {
        // Stamped on the calling thread before the post, so the time is set even before the dialog
        // shows; the tests watch this value to learn that goSplash ran.
        PrjConstants.goSplash_lastTime = System.currentTimeMillis();
        me.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Kept on the activity so the dialog can be found after it is posted, as
                // thirdResumeShowsSplash does.
                me.activity.splashDialog = new SplashDialog(me.activity);
                me.activity.splashDialog.show();
            }
        });
    }

    public static void applyPermissionsOk() {
        // Set before the game hears the event; the tests show showApplyPermissions requesting
        // nothing once this flag is true.
        PrjConstants.isApplyPermissions = true;
        emitToGame("'applyPermissionsOk'");
    }

    public static void resume() {
        emitToGame("'resume'");
    }

    public static void pause() {
        emitToGame("'pause'");
    }

    public static void onKeyEvent(int keyCode) {
        // The key code is appended as a number, so KEYCODE_A (29) gives the script
        // cc.game.emit('onKeyEvent', 29).
        emitToGame("'onKeyEvent', " + keyCode);
    }

    /**
     * 用户协议和隐私政策: shown on the first launch only.
     */
    public static void initYszcView() {
        // A missing or empty yszc value means the screen was never shown; "1" is stored before it
        // starts, so every later launch skips it.
        if (TextUtils.isEmpty(RecieveUtils.readString(me.activity, "yszc"))) {
            RecieveUtils.writeString(me.activity, "yszc", "1");
            me.activity.startActivity(new Intent(me.activity, YhxyActivity.class));
        }
    }

    private static void emitToGame(String args) {
        // args are pasted into the script as they are, so callers pass JS literals already quoted:
        // "'pause'" gives cc.game.emit('pause').
        final String script = "cc.game.emit(" + args + ")";
        // Runs through the GL view's queue, which GLSurfaceView executes on its rendering thread,
        // not the caller's; glSurfaceView stays null until setGLSurfaceView is called.
        SDKWrapper.getInstance().glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
