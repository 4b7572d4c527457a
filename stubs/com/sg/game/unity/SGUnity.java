// Stand-in for the SG SDK, ads and sign-in (not rebuilt): init succeeds, login finishes at
// once, and each call prints its name; an ad is only printed, with its id and params.
package com.sg.game.unity;

import android.app.Activity;
import android.content.Intent;

import com.sg.game.pay.UnityInitCallback;
import com.sg.game.pay.UnityLoginCallback;

import java.util.HashMap;

public class SGUnity {

    private final UnityInitCallback initCallback;

    public SGUnity(Activity activity, UnityInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void init() {
        initCallback.success();
    }

    public void login(UnityLoginCallback callback) {
        log("login");
        callback.loginFinish();
    }

    /** callback: the ad's result listener; the one caller passes null. */
    public void showAd(int id, HashMap<String, Object> params, Object callback) {
        log("showAd " + id + " " + params);
    }

    public void onCreate() {
        log("onCreate");
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
    }

    private void log(String str) {
        System.err.println("SGUnity " + str);
    }
}
