// Stand-in for the SG SDK's init callback (the ad and sign-in SDK is not rebuilt).
package com.sg.game.pay;

public interface UnityInitCallback {

    void success();

    void fail(String msg);
}
