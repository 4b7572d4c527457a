/*
 * A process-wide singleton that holds the game's GL view for CrossInterfaceImpl's emits and
 * receives the activity's lifecycle callbacks. Only setGLSurfaceView keeps any state; init and
 * every lifecycle hook do nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class SDKWrapper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static final SDKWrapper instance = new SDKWrapper();

    /**
     * Package-private so CrossInterfaceImpl and the tests can read it; null until setGLSurfaceView
     * is called.
     */
    GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    /**
     * The context argument is ignored; only the view is kept.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
    }

    // Third-party SDK classes would hook into the activity's life here; none is registered, so
    // these stay empty.

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
