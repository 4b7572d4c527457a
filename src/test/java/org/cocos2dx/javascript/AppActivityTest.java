/*
 * Robolectric tests that drive AppActivity through its lifecycle, keys, broadcasts and permission
 * results. They judge the results by the shared static state of the sdk classes and by the lines
 * those classes print to System.err. Before each test every static field the activity reads is
 * reset and System.err is replaced by a buffer. err() returns and clears what was printed since
 * the last call, so each check sees only its own steps. The splash and exit-ad tests set up a
 * configuration that allows the action, then switch off one condition at a time.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.common.sdk.CommonData;
import com.android.common.sdk.CommonUitls;
import com.android.common.sdk.OtherUtils;
import com.android.common.sdk.PrjConstants;
import com.leyou.channel.sdk.RecieveUtils;
import com.leyou.channel.sdk.YhxyActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final ByteArrayOutputStream errBuffer = new ByteArrayOutputStream();
    private final PrintStream originalErr = System.err;

    @Before
    public void resetStaticsAndCaptureErr() throws Exception {
        // Static fields keep their values across tests in the same run, so each one is reset here
        // or one test's settings would leak into the next.
        PrjConstants.isAppBackground = PrjConstants.isAppBackAction = PrjConstants.isAppBackgroundFlg = false;
        PrjConstants.isPORTRAIT = PrjConstants.isApplyPermissions = false;
        PrjConstants.goSplash_lastTime = PrjConstants.SPLASH_TIME = PrjConstants.SPLASH_DIFF_TIME = 0;
        PrjConstants.know_splash_tag = PrjConstants.goSplash = 0;
        PrjConstants.mNeedRequestPMSList = new ArrayList<>();
        OtherUtils.ahui = new JSONObject();
        OtherUtils.game_back = new JSONObject();
        CommonUitls.switchesOn.clear();
        CommonData.xmlChannelId = 0;
        CommonData.inStartupWindow = false;
        // AppActivity's own timestamps go back to the epoch for the same reason.
        AppActivity.EXIT_Last_time = new Date(0);
        AppActivity.lastTime = 0;
        // Autoflush sends each println to the buffer at once, and the charset matches the one
        // err() decodes with.
        System.setErr(new PrintStream(errBuffer, true, "UTF-8"));
    }

    @After
    public void restoreErr() {
        System.setErr(originalErr);
    }

    private String err() throws Exception {
        String printed = errBuffer.toString("UTF-8");
        // Clearing after each read lets a later assertFalse, as in homeKeyRules, see only what the
        // most recent call printed.
        errBuffer.reset();
        return printed;
    }

    private static AppActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so the activity returned is
        // resumed.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as runOnUiThread posts from other threads and
        // dialog button handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean key(AppActivity activity, int keyCode) {
        // Sends only ACTION_DOWN and returns whether the activity reported the key as handled.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Resumes once more, past the 7 s window, and tells whether goSplash ran within 300 ms.
     */
    private static boolean resumeShowsSplash(ActivityController<AppActivity> controller) throws Exception {
        long before = PrjConstants.goSplash_lastTime;
        // Zero puts the last show long in the past; in splashRules, a value 5000 ms back prints
        // "show fast" instead.
        controller.get().lastShowTime = 0;
        controller.pause().resume();
        // Polls because goSplash can run on a Timer thread after resume returns; false means no
        // stamp change within 300 ms, not that none will come.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
            if (PrjConstants.goSplash_lastTime != before) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static ActivityController<AppActivity> launchWithSplashConfig() throws Exception {
        // Switch 10 on and ahui splash "1" both allow the splash; splashRules turns each off in
        // turn. splashTime 60000 is the gap checked last: a splash 1000 ms ago is still inside it.
        CommonUitls.switchesOn.add(10);
        // org.json accepts single-quoted strings, which keeps the JSON readable inside a Java
        // literal.
        OtherUtils.ahui = new JSONObject("{'splash': '1', 'splashTime': 60000, 'splash_ds_time': 0}");
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void launchLaysOutBannerGlViewAndAgreement() {
        AppActivity activity = launch();
        assertEquals("org.cocos2dx.javascript", activity.getPackageName());

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The banner strip must span the full width, be 149 px high and sit at the bottom: top
        // margin = screen height − 149.
        FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams) activity.blank.getLayoutParams();
        assertEquals(metrics.widthPixels, banner.width);
        assertEquals(149, banner.height);
        assertEquals(metrics.heightPixels - 149, banner.topMargin);

        Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
        assertTrue(glView.isAttachedToWindow());
        // The view the engine built must be the one SDKWrapper holds, or the game would never
        // receive emitted events.
        assertSame(glView, SDKWrapper.getInstance().glSurfaceView);
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));

        // The first launch opens the agreement screen; the second, which shares the stored yszc
        // flag, opens nothing.
        assertEquals(YhxyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void thirdResumeShowsSplash() throws Exception {
        ActivityController<AppActivity> controller = launchWithSplashConfig();
        // setup() already resumed once, so these two resumes make the third.
        controller.pause().resume().pause().resume();
        // The splash comes from a Timer thread through runOnUiThread, so the loop runs the main
        // looper every 10 ms for up to 5 s.
        for (long end = System.currentTimeMillis() + 5000;
             controller.get().splashDialog == null && System.currentTimeMillis() < end; idle()) {
            Thread.sleep(10);
        }
        assertTrue(controller.get().splashDialog.isShowing());
        assertTrue(PrjConstants.goSplash_lastTime > 0);
    }

    @Test
    public void splashRules() throws Exception {
        ActivityController<AppActivity> controller = launchWithSplashConfig();
        // The second resume must not show a splash.
        assertFalse("second resume", resumeShowsSplash(controller));

        controller.pause();
        controller.get().lastShowTime = new Date().getTime() - 5000;
        controller.resume();
        assertTrue(err().contains("show fast"));

        // CommonData.chushi() returns this flag; being in the start-up window blocks the splash.
        CommonData.inStartupWindow = true;
        assertFalse("chushi", resumeShowsSplash(controller));
        CommonData.inStartupWindow = false;

        PrjConstants.know_splash_tag = 1;
        assertFalse("know_splash_tag", resumeShowsSplash(controller));
        // A set know_splash_tag blocks one splash and is reset to 0 by the activity.
        assertEquals(0, PrjConstants.know_splash_tag);

        // Channel 120 in portrait, and channel 135 with goSplash 1, each block the splash.
        CommonData.xmlChannelId = 120;
        PrjConstants.isPORTRAIT = true;
        assertFalse("channel 120 portrait", resumeShowsSplash(controller));
        CommonData.xmlChannelId = 135;
        PrjConstants.goSplash = 1;
        assertFalse("channel 135 goSplash 1", resumeShowsSplash(controller));
        CommonData.xmlChannelId = 0;

        OtherUtils.ahui.put("splash", "0");
        assertFalse("splash not 1", resumeShowsSplash(controller));
        OtherUtils.ahui.put("splash", "1");
        CommonUitls.switchesOn.clear();
        assertFalse("switch 10 off", resumeShowsSplash(controller));
        CommonUitls.switchesOn.add(10);

        // The last splash was 1000 ms ago, inside splashTime (60000), so none is shown.
        PrjConstants.goSplash_lastTime = System.currentTimeMillis() - 1000;
        assertFalse("within splashTime", resumeShowsSplash(controller));
    }

    @Test
    public void pauseAndResumeTellTheGame() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Discards the launch output so the checks below see only what pause and resume print.
        err();
        controller.pause();
        assertTrue(PrjConstants.isAppBackground && PrjConstants.isAppBackAction && PrjConstants.isAppBackgroundFlg);
        // The emitted script shows up in err() because evalString here prints it and the GL view
        // runs queued events at once.
        assertTrue(err().contains("cc.game.emit('pause')"));
        controller.resume();
        assertFalse(PrjConstants.isAppBackground);
        assertTrue(err().contains("cc.game.emit('resume')"));
    }

    @Test
    public void backKeyConfirmsExit() {
        AppActivity activity = launch();
        key(activity, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's listener arrives through a handler message, so the looper must run before
        // the activity finishes.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyRules() {
        AppActivity activity = launch();
        final boolean[] passedOn = {false};
        Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
        // The focused GL view gets a key listener so the test can tell whether the back key was
        // passed on to it.
        glView.setFocusableInTouchMode(true);
        glView.requestFocus();
        glView.setOnKeyListener((view, keyCode, event) -> passedOn[0] = true);

        // The dispatch reports the back key as not handled, yet the dialog shows and the GL view
        // never sees the key.
        assertFalse(key(activity, KeyEvent.KEYCODE_BACK));
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second back press while the dialog is up must not open another dialog.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(passedOn[0]);

        // Cancel closes the dialog and leaves the activity running.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeKeyAsksForExitAd() throws Exception {
        CommonUitls.switchesOn.add(10);
        // open 1, no diff_time wait, insert 1 and video 0 make the home key show ad 19 with the
        // insert tag.
        OtherUtils.game_back = new JSONObject("{'open': 1, 'diff_time': 0, 'insert': 1, 'video': 0}");
        AppActivity activity = launch();
        // Broadcasts are delivered on the main looper, so idle() is needed before SGScreenReceiver
        // calls menuHome.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(err().contains("SGUnity showAd 19 {tag=insert}"));
    }

    @Test
    public void homeKeyRules() throws Exception {
        CommonUitls.switchesOn.add(10);
        AppActivity activity = launch();
        String[] tags = {"temp", "insert", "baseInsert", ""};
        // insert picks the tag by index: 0 gives temp, 1 insert, 2 baseInsert and 3 an empty tag;
        // the printed params are the HashMap's toString, e.g. {tag=baseInsert}.
        for (int insert = 0; insert < tags.length; insert++) {
            OtherUtils.game_back = new JSONObject("{'open': 1, 'diff_time': 0, 'video': 0}").put("insert", insert);
            activity.menuHome();
            assertTrue(err().contains("SGUnity showAd 19 {tag=" + tags[insert] + "}"));
        }
        // video 1 overrides insert and gives the video tag.
        OtherUtils.game_back.put("video", 1);
        activity.menuHome();
        assertTrue(err().contains("SGUnity showAd 19 {tag=video}"));

        // The previous menuHome showed an ad just now, so a 60000 ms diff_time blocks this one.
        OtherUtils.game_back.put("diff_time", 60000);
        activity.menuHome();
        assertFalse("within diff_time", err().contains("showAd"));

        OtherUtils.game_back.put("diff_time", 0).put("open", 0);
        activity.menuHome();
        assertFalse("open 0", err().contains("showAd"));
        OtherUtils.game_back.put("open", 1);
        CommonUitls.switchesOn.clear();
        activity.menuHome();
        assertFalse("switch 10 off", err().contains("showAd"));

        CommonUitls.switchesOn.add(10);
        // With only open set, the ad still shows, with an empty tag.
        OtherUtils.game_back = new JSONObject("{'open': 1}");
        activity.menuHome();
        assertTrue("only open", err().contains("SGUnity showAd 19 {tag=}"));
        // Without open, menuHome only prints "menuHome not open".
        OtherUtils.game_back = new JSONObject();
        activity.menuHome();
        assertTrue("no open", err().contains("menuHome not open"));
    }

    @Test
    public void volumeKeysStepMusicVolume() {
        AppActivity activity = launch();
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        // The stream starts at 5; each volume key moves it by one step: up gives 6, then two downs
        // give 4.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(key(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void deleteKeyReachesEngineAndOtherKeysTheGame() throws Exception {
        AppActivity activity = launch();
        err();
        // KEYCODE_DEL goes to the GL view's onKeyDown; other keys, such as A, reach the game as an
        // onKeyEvent emit carrying their key code.
        key(activity, KeyEvent.KEYCODE_DEL);
        assertTrue(err().contains("Cocos2dxGLSurfaceView onKeyDown:" + KeyEvent.KEYCODE_DEL));
        assertTrue(key(activity, KeyEvent.KEYCODE_A));
        assertTrue(err().contains("cc.game.emit('onKeyEvent', " + KeyEvent.KEYCODE_A + ")"));
    }

    @Test
    public void loginRunsSdkLogin() throws Exception {
        AppActivity activity = launch();
        activity.login();
        assertTrue(err().contains("SGUnity login"));
    }

    @Test
    public void permissionRequestsTakeTheirPaths() throws Exception {
        AppActivity activity = launch();
        // showApplyPermissions asks for exactly what is in mNeedRequestPMSList.
        PrjConstants.mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        activity.showApplyPermissions();
        // The request code is taken from the recorded request so the result is sent back down the
        // same path.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result sets the flag and tells the game applyPermissionsOk.
        assertTrue(PrjConstants.isApplyPermissions);
        assertTrue(err().contains("cc.game.emit('applyPermissionsOk')"));

        activity.showApplyPermissionsJs();
        request = shadowOf(activity).getLastRequestedPermission();
        // showApplyPermissionsJs asks for fine location. Even a denied result stores "1" under
        // applyPermissionsJs, and nothing is emitted to the game.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("1", RecieveUtils.readString(activity, AppActivity.applyPermissionsJs));
        assertFalse(err().contains("applyPermissionsOk"));
    }

    @Test
    public void permissionRules() {
        AppActivity activity = launch();
        // The flag already set skips showApplyPermissions, and a stored "1" skips
        // showApplyPermissionsJs, so nothing is requested.
        PrjConstants.isApplyPermissions = true;
        PrjConstants.mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        activity.showApplyPermissions();
        RecieveUtils.writeString(activity, AppActivity.applyPermissionsJs, "1");
        activity.showApplyPermissionsJs();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        PrjConstants.isApplyPermissions = false;
        // An empty list requests nothing but still marks permissions as handled.
        PrjConstants.mNeedRequestPMSList.clear();
        activity.showApplyPermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(PrjConstants.isApplyPermissions);
    }

    @Test
    public void touchIsPassedOn() {
        AppActivity activity = launch();
        idle();
        final boolean[] touched = {false};
        // A touch sent to the activity must reach the GL view's touch listener.
        Cocos2dxGLSurfaceView.getInstance().setOnTouchListener((view, event) -> touched[0] = true);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touched[0]);
    }

    @Test
    public void lifecycleReachesSdk() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Each lifecycle step must reach SGUnity, which prints the name of every call it receives.
        controller.pause().stop().restart().start().newIntent(new Intent());
        // Called directly because this controller sequence delivers no activity result by itself.
        controller.get().onActivityResult(1, 0, null);
        controller.destroy();
        String printed = err();
        for (String call : new String[]{"onStop", "onStart", "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertTrue(call, printed.contains("SGUnity " + call));
        }
    }

    @Test
    public void notTaskRootFinishesBeforeSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // Cocos2dxActivity.onCreate finishes an activity that is not its task's root before
        // anything else runs, so unity is never created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().unity);
        // Destroyed so the activity's lifecycle still ends after the early finish.
        controller.destroy();
    }
}
