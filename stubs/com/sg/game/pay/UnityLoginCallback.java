// Stand-in for the SG SDK's login callback (the ad and sign-in SDK is not rebuilt).
package com.sg.game.pay;

public interface UnityLoginCallback {

    void loginFinish();
}
