// Stand-in for the common SDK's numbered online switches (its config server is not rebuilt):
// all off unless a test turns one on.
package com.android.common.sdk;

import java.util.HashSet;

public class CommonUitls {

    public static HashSet<Integer> switchesOn = new HashSet<>();

    public static boolean getValue(int index) {
        return switchesOn.contains(index);
    }
}
