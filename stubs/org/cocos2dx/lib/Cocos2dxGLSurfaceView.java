// Stand-in for the Cocos2d-x engine's GL view (the engine is not rebuilt): no GL thread runs,
// so queued events run at once, and key presses meant for the engine's text input are printed.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.err.println("Cocos2dxGLSurfaceView onKeyDown:" + keyCode);
        return true;
    }
}
