// Stand-in for the Cocos2d-x engine's JS bridge (no JS engine runs): it prints the script.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * This stub only prints the script; the engine's bridge evaluates it in the JS engine.
     */
    public static void evalString(String script) {
        System.err.println("Cocos2dxJavascriptJavaBridge evalString:" + script);
    }
}
