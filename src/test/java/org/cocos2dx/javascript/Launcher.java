/*
 * Builds AppActivity and takes it through create, start and resume under Robolectric; it asserts
 * nothing, so a run only shows what the activity prints.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part: starts AppActivity as Android would. Run with mvn -q test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }
}
