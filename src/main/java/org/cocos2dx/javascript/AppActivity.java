/*
 * Hosts a Cocos2d-x game in one activity and forwards its lifecycle calls, activity results,
 * intents and configuration changes to an SGUnity instance and to the SDKWrapper singleton, with
 * CrossInterfaceImpl as the bridge that the rest of the program calls. Setup in onCreate runs only
 * when the activity is the root of its task, and the other overrides call unity directly, so they
 * need that path to have run. onResume counts resumes and, from the third on, may schedule a
 * splash through CrossInterfaceImpl.goSplash after a cooldown, remote settings and a per-channel
 * check. Back key presses go to exitGame, menuHome and exitDialog throttle exit ads by time, and
 * two permission flows share isApplyJs to choose what the result callback does.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.android.common.sdk.CommonData;
import com.android.common.sdk.CommonUitls;
import com.android.common.sdk.OtherUtils;
import com.android.common.sdk.PrjConstants;
import com.android.common.sdk.PrjUitls;
import com.leyou.channel.sdk.JuliangUtils;
import com.leyou.channel.sdk.RecieveUtils;
import com.leyou.channel.sdk.YhxyActivity;
import com.sg.game.pay.UnityInitCallback;
import com.sg.game.pay.UnityLoginCallback;
import com.sg.game.unity.SGUnity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    //权限申请
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Two empty overlays added on top of the GL view in onCreate: videoblank at the bottom centre
     * with wrap-content size, blank as a full-width 54dp strip at the bottom edge.
     */
    RelativeLayout blank, videoblank;

    /**
     * Created in onCreate and also handed to crossInterfaceImpl, so the bridge and this activity
     * drive the same SGUnity instance.
     */
    SGUnity unity;

    SplashDialog splashDialog;

    CrossInterfaceImpl crossInterfaceImpl;

    AppActivity appActivity;


    /**
     * 退出插页
     */
    public static Date EXIT_Last_time = new Date();

    /**
     * Key used with RecieveUtils; once the result callback stores "1" under it,
     * showApplyPermissionsJs no longer asks for permission.
     */
    public static String applyPermissionsJs = "applyPermissionsJs";

    /**
     * Set by whichever permission flow ran last, and read by onRequestPermissionsResult to choose
     * between storing the flag and calling applyPermissionsOk.
     */
    public static boolean isApplyJs = false;

    /**
     * Order matters here: super.onCreate builds the GL view through onCreateView, then SDKWrapper
     * is initialised, then SGUnity is created, passed to the bridge and started, and only then are
     * overlays, window flags, callbacks and the screen receiver set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        MultiDex.install(this);
        ShowLog("onCreate");

        // A second instance that is not the task root leaves right after super.onCreate, so unity
        // stays null and neither the receiver nor the lifecycle callbacks are registered for it.
        if (this.isTaskRoot() == false) return;


        // Only the first instance to get here stores itself; later instances leave the existing
        // context in place.
        if (PrjConstants.in233_context == null) {
            PrjConstants.in233_context = this;
        }
        SDKWrapper.getInstance().init(this);

        showLoadingSplash();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appActivity = this;
        crossInterfaceImpl = new CrossInterfaceImpl(this);

        // Both callbacks only log, so a failed init does not stop the rest of onCreate.
        unity = new SGUnity(this, new UnityInitCallback() {
            @Override
            public void success() {
                ShowLog("success");
            }

            @Override
            public void fail(String msg) {
                ShowLog("fail");
            }
        });
        crossInterfaceImpl.unity = unity;


        // onCreate is called before init, matching the order the SGUnity object is driven in here.
        unity.onCreate();
        unity.init();


        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so hei is the full physical height of the
        // display, not the usable area.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int hei = metrics.heightPixels;
        int wid = metrics.widthPixels;


        blank = new RelativeLayout(this);
        videoblank = new RelativeLayout(this);


        FrameLayout.LayoutParams lLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // dp2px rounds 54dp to pixels, for example 162 at density 3.
        int dp = dp2px(this, 54);
        lLayout.gravity = Gravity.TOP | Gravity.CENTER;

        FrameLayout.LayoutParams vLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        vLayout.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Views added later sit above earlier ones, so blank, added next, is drawn over
        // videoblank.
        addContentView(videoblank, vLayout);


        lLayout.width = wid;
        lLayout.height = dp;
        //margin左、上、右、下
        lLayout.setMargins(0, hei - dp, 0, dp);
        addContentView(blank, lLayout);


        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(flags);

        // Cutout mode exists only from API 28; on those versions the window may draw into the
        // short-edge cutout, so the layout uses the whole screen with the fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        ShowLog("Oncreat end");
        // Registered on the Application, so these callbacks fire for every activity in the
        // process, not just this one, and keep PrjConstants.currentActivity pointing at the latest
        // one created.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                PrjConstants.currentActivity = activity;
                ShowLog("onActivityCreated pkg:" + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                System.out.println(" onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                System.out.println(" onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                System.out.println(" onActivityPaused");

            }

            @Override
            public void onActivityStopped(Activity activity) {
                System.out.println(" onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                System.out.println(" onActivitySaveInstanceState");

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ShowLog("onActivityDestroyed pkg:" + activity.getLocalClassName());
                // The field is cleared only when the destroyed activity is the current one, so
                // destroying an older activity does not wipe a newer one.
                if (PrjConstants.currentActivity == activity) {
                    PrjConstants.currentActivity = null;
                }
            }
        });


        ShowLog("Tracking int");

        JuliangUtils.init(this);

        CrossInterfaceImpl.initYszcView();

        // A failed registration is only logged, and onDestroy catches the matching unregister
        // error, so neither blocks the rest.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            ShowLog("registerReceiver screenReceiver err:" + e.getMessage());
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        this.getWindow().setAttributes(params);

    }

    public void showLoadingSplash() {
    }

    /**
     * Built with the instance, before onCreate, so onDestroy always has a non-null receiver to
     * pass even when registration was skipped.
     */
    private SGScreenReceiver screenReceiver = new SGScreenReceiver();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Logs each press and release with the held time, then always hands the event to super, so
     * touches still reach the game.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {


        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Stored here and read on ACTION_UP to log how long the finger was down; other
                // actions such as pointer events are not logged.
                ACTION_DOWN_TIME = System.currentTimeMillis();
                ShowLog("onTouchEvent ACTION_DOWN " + "action:" + action +
                        " x = " + x + ", y = " + y);
                break;

            case MotionEvent.ACTION_UP:

                ShowLog("onTouchEvent ACTION_UP " + "action:" + action +
                        " x = " + x + ", y = " + y + " time:" + (System.currentTimeMillis() - ACTION_DOWN_TIME));

                break;
        }


        return super.dispatchTouchEvent(event);
    }

    long ACTION_DOWN_TIME = 0;

    public void login() {

        // loginFinish has an empty body, so the login result causes nothing in this class.
        final UnityLoginCallback unityLoginCallback = new UnityLoginCallback() {

            @Override
            public void loginFinish() {

            }

        };
        unity.login(unityLoginCallback);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values, for example
     * 54 × 2.75 = 148.5, plus 0.5 is 149.
     */
    public int dp2px(Context context, float dipValue) {

        float m = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * m + 0.5f);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are red, green, blue, alpha, depth and stencil sizes: an RGB565 surface
        // with no alpha, a 16-bit depth buffer and an 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // set GL surface view for SDK
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * isFirst is turned off on the first resume; resumeTime counts every resume of this instance
     * and gates the splash in onResume.
     */
    boolean isFirst = true;
    int resumeTime = 0;

    /**
     * Time in milliseconds of the last resume that got past the 7-second check in onResume; zero
     * until then.
     */
    long lastShowTime = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // The background flags are cleared before the SDKs resume so anything they run already
        // sees the app as in the foreground.
        PrjConstants.isAppBackground = false;

        PrjConstants.canHui = false;

        CrossInterfaceImpl.resume();

        unity.onResume();
        SDKWrapper.getInstance().onResume();

        if (isFirst == true) {

            isFirst = false;


        }

        JuliangUtils.onResume(this);


        resumeTime = resumeTime + 1;

        ShowLog("onResume:" + resumeTime + "   " + YhxyActivity.canDoubleSplash());

        // Current time as a double, compared below with PrjConstants.goSplash_lastTime to see how
        // long ago the last splash ran.
        double goSplash_lastTime = System.currentTimeMillis();


        // The first two resumes never reach the splash logic; with a launch and one return from
        // the background, the next resume (count 3) is the first one checked.
        if (resumeTime > 2) {//可以开启开屏

            long resumeshowTime = new Date().getTime() - lastShowTime;
            ShowLog("onResume lastShowTime getTime ad diff:" + resumeshowTime);

            // Resumes less than 7000 ms after the last accepted one return here; lastShowTime is
            // set before the later checks, so a resume rejected by chushi or the settings still
            // restarts the 7-second window.
            if (resumeshowTime < 7000) {

                ShowLog("onResume lastShowTime getTime ad diff:" + resumeshowTime + " show fast");

                return;
            }

            lastShowTime = new Date().getTime();


            ShowLog("onResume goSplash diff  " + (goSplash_lastTime - PrjConstants.goSplash_lastTime) + " SPLASH_TIME:" + PrjConstants.SPLASH_TIME);


            boolean chushigoSplash = CommonData.chushi();

            ShowLog("onResume chushi：" + chushigoSplash + " SPLASH_DIFF_TIME:" + PrjConstants.SPLASH_DIFF_TIME);
            if (chushigoSplash) {//初始化时间不启动开屏
                ShowLog("onResume chushi not goSplash()");
                return;
            }


            // Flag 10, the "splash" string and "splashTime" all come from shared settings;
            // "splashTime" and "splash_ds_time" may be null when missing.
            boolean isok = CommonUitls.getValue(10);

            String isopensplash = PrjUitls.getValueStr(OtherUtils.ahui, "splash");

            Integer splashTime = PrjUitls.getValueInt(OtherUtils.ahui, "splashTime");
            Integer ds_time = PrjUitls.getValueInt(OtherUtils.ahui, "splash_ds_time");


            ShowLog(" onResume  splash  b10:" + isok + " open:" + isopensplash + " splashTime:" + splashTime + " splash_ds_time:" + ds_time +
                    " know_splash_tag:" + PrjConstants.know_splash_tag);


            // A splash is considered only when flag 10 is set, "splash" is exactly "1" and
            // splashTime exists; anything else goes to the else branch and logs.
            if (isok && "1".equals(isopensplash) && splashTime != null) {

                ShowLog("onResume open goSplash in");


                // A positive know_splash_tag skips exactly one splash: it is reset to 0 here, so
                // the next eligible resume goes on.
                if (PrjConstants.know_splash_tag > 0) {//了解不关闭，开屏弹窗

                    PrjConstants.know_splash_tag = 0;//置0

                    ShowLog("onResume no goSplash know_splash_tag:" + PrjConstants.know_splash_tag);

                    return;
                }

                if (splashTime != null) {
                    // The remote values are written into PrjConstants and stay there, so a later
                    // resume with a missing "splash_ds_time" keeps using the last delay stored.
                    PrjConstants.SPLASH_TIME = splashTime;
                }
                if (ds_time != null) {
                    PrjConstants.SPLASH_DIFF_TIME = ds_time;
                }


                // SPLASH_TIME is a gap in milliseconds: with SPLASH_TIME 30000, a last splash at
                // 100000 and now 125000, the gap is 25000, which is not greater, so nothing is
                // scheduled.
                if (goSplash_lastTime - PrjConstants.goSplash_lastTime > PrjConstants.SPLASH_TIME) {


                    // A new Timer is made per scheduling and its task runs on the Timer's own
                    // thread after SPLASH_DIFF_TIME ms, not on the UI thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {


                            // Channel 120 calls goSplash only when PrjConstants.isPORTRAIT is
                            // false, 138 calls it always, 135 calls it unless
                            // PrjConstants.goSplash is 1, and every other channel calls it always.
                            int channelID = CommonData.xmlChannelId;
                            ShowLog(" doExitGameFuc  channelID：" + channelID);
                            if (channelID == 120) {

                                ShowLog(" doExitGameFuc xiaomi isPORTRAIT：" + PrjConstants.isPORTRAIT);
                                if (!PrjConstants.isPORTRAIT) {
                                    CrossInterfaceImpl.goSplash();
                                }

                            } else if (channelID == 138) {
                                ShowLog(" doExitGameFuc hw no channelID：" + channelID);
                                CrossInterfaceImpl.goSplash();


                            } else if (channelID == 135) {

                                ShowLog(" doExitGameFuc  channelID：" + channelID + " goSplash:" + PrjConstants.goSplash);

                                if (PrjConstants.goSplash == 1) {
                                    ShowLog(" doExitGameFuc vivo h no goSplash channelID：" + channelID);
                                } else {
                                    CrossInterfaceImpl.goSplash();

                                }

                            } else {
                                CrossInterfaceImpl.goSplash();

                            }

                        }


                    }, PrjConstants.SPLASH_DIFF_TIME);
                }
            } else {
                ShowLog("onResume not open goSplash()");
            }
        }

    }

    @Override
    protected void onPause() {

        // The three background flags are set before super.onPause and before the SDKs are paused,
        // so code run during their pause sees the app as in the background.
        PrjConstants.isAppBackground = true;

        PrjConstants.isAppBackAction = true;

        PrjConstants.isAppBackgroundFlg = true;


        ShowLog("onPause");

        CrossInterfaceImpl.pause();

        super.onPause();

        unity.onPause();
        SDKWrapper.getInstance().onPause();
        JuliangUtils.onPause(this);

    }

    @Override
    protected void onDestroy() {

        ShowLog("onDestroy222");
        super.onDestroy();
        // Both are registered in onCreate past the task-root check only: a null callback removes
        // nothing, and a receiver that was never registered is logged.
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            ShowLog("unregisterReceiver screenReceiver err:" + e.getMessage());
        }
        // onDestroy is the only override that checks unity for null, so it also works for the
        // non-root instance that left onCreate early.
        if (unity != null)
            unity.onDestroy();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results go to super first, then to SGUnity, then to SDKWrapper; each gets the same
        // request code and data.
        unity.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        unity.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);

    }

    @Override
    protected void onRestart() {

        ShowLog("onRestart");
        super.onRestart();
        SDKWrapper.getInstance().onRestart();

    }

    static boolean isOnRestart;

    @Override
    protected void onStop() {

        ShowLog("onStop");

        // Set true by every onStop; nothing in this class sets it back to false.
        isOnRestart = true;


        super.onStop();
        unity.onStop();


        SDKWrapper.getInstance().onStop();


    }

    @Override
    public void onBackPressed() {
        // The default back behaviour that finishes the activity is replaced by a log line; back
        // presses are handled in dispatchKeyEvent.
        System.err.println("===================onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        SDKWrapper.getInstance().onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        SDKWrapper.getInstance().onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {

        ShowLog("onStart");
        super.onStart();
        unity.onStart();


        SDKWrapper.getInstance().onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back skips super.onKeyDown, so the default back handling does not
        // run from here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.err.println("gjxx===================onKeyUp::" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Static, so the menuHome cooldown is shared by every instance of the activity.
     */
    public static long lastTime;

    //唤醒退出插屏
    public void menuHome() {
        // Shows an exit ad when the game_back settings allow it, at most once per "diff_time"
        // milliseconds.
        ShowLog("exit menuHome");

        boolean isok = CommonUitls.getValue(10);
        Integer isOpen = PrjUitls.getValueInt(OtherUtils.game_back, "open");
        // Both flag 10 and a non-zero "open" value in game_back are required; a missing one is
        // not open.
        if (isok && isOpen != null && isOpen != 0) {


            Integer time = PrjUitls.getValueInt(OtherUtils.game_back, "diff_time");

            long diffTime = System.currentTimeMillis() - lastTime;

            ShowLog("SgGameExit  diff:" + diffTime + " time:" + time);

            // diff_time is in milliseconds, and lastTime starts at 0, so the first call always
            // passes unless diff_time exceeds the current epoch time; a missing one sets no wait.
            if (time != null && diffTime < time) {

                ShowLog("menuHome diff:" + diffTime + " fast");
                return;
            }
            // The timestamp moves only once both gates have passed, so a rejected call does not
            // extend the wait.
            lastTime = System.currentTimeMillis();

            Integer kind = PrjUitls.getValueInt(OtherUtils.game_back, "insert");
            Integer kindVideo = PrjUitls.getValueInt(OtherUtils.game_back, "video");

            // insert 0, 1 and 2 map to "temp", "insert" and "baseInsert", any other or missing
            // value leaves the tag empty, and a positive video value overrides all of them.
            String exittag = "";
            if (Objects.equals(kind, 0)) {

                exittag = "temp";
            } else if (Objects.equals(kind, 1)) {
                exittag = "insert";
            } else if (Objects.equals(kind, 2)) {
                exittag = "baseInsert";
            }
            if (kindVideo != null && kindVideo > 0) {

                exittag = "video";
            }
            ShowLog("menuHome end tag:" + exittag);

            HashMap<String, Object> par = new HashMap<>();
            par.put("tag", exittag);
            // Ad type 19 is shown through the static CrossInterfaceImpl.me rather than this
            // activity's unity field, so it needs that bridge instance to have been set.
            CrossInterfaceImpl.me.unity.showAd(19, par, null);


        } else {
            ShowLog("menuHome not open");

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every key event, down and up, is passed to the bridge first, before any case below.
        CrossInterfaceImpl.onKeyEvent(event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            // A back press is handled only on ACTION_DOWN; the matching ACTION_UP falls through to
            // the final return true and is consumed.
            CrossInterfaceImpl.exitGame();

            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // The delete key goes straight to the GL view and is also dispatched normally through
            // super, so it reaches the view by both routes.
            Cocos2dxGLSurfaceView.getInstance().onKeyDown(event.getKeyCode(), event);
            super.dispatchKeyEvent(event);//并不知道为何需要在这调用一次
            return false;
        }


        // 媒体音量
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume keys change the media stream rather than the ringer and show the system volume
        // UI.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                // 調高聲音
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 調低聲音
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        // Returning true without calling super consumes every other key, so it reaches neither the
        // view hierarchy nor this class's onKeyDown and onKeyUp.
        return true;
    }

    public void exitDialog() {
        ShowLog("exit dialog");

        // Milliseconds since the last accepted call; calls within 1000 ms of it are dropped, and
        // only an accepted call moves EXIT_Last_time.
        long diffTime = (new Date().getTime() - EXIT_Last_time.getTime());

        ShowLog("exitDialog getTime ad diff:" + diffTime);

        if (diffTime < 1000) {

            ShowLog("exitDialog getTime  diff:" + diffTime + " show fast");

            return;
        }
        EXIT_Last_time = new Date();

        // Creating SgGameExit with this activity is the whole action; the instance is not kept.
        new SgGameExit(this);
    }

    public void showApplyPermissions() {

        try {


            // Clearing isApplyJs makes the result callback call applyPermissionsOk instead of
            // storing the flag.
            isApplyJs = false;

            ShowLog("showApplyPermissions size:" + PrjConstants.mNeedRequestPMSList.size() + " isApply:" + PrjConstants.isApplyPermissions);

            // When permissions were already applied nothing happens; when none are needed
            // applyPermissionsOk is called at once without a dialog; a null list throws here and
            // is only logged by the catch.
            if (!PrjConstants.isApplyPermissions && PrjConstants.mNeedRequestPMSList.size() > 0) {
                String[] permissions = new String[PrjConstants.mNeedRequestPMSList.size()];
                PrjConstants.mNeedRequestPMSList.toArray(permissions);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);

            } else if (!PrjConstants.isApplyPermissions) {

                CrossInterfaceImpl.applyPermissionsOk();
            }
        } catch (Exception e) {
            ShowLog("showApplyPermissions err：" + e.toString());

        }
    }

    public void showApplyPermissionsJs() {
        try {


            // Unlike showApplyPermissions, this flow ignores PrjConstants.isApplyPermissions and
            // relies only on the stored flag.
            isApplyJs = true;
            String sgFlg = RecieveUtils.readString(this, applyPermissionsJs);

            ShowLog("applyPermissionsJs in sgFlg:" + sgFlg);

            // Only a missing or empty stored value leads to a request, so after the first result
            // stores "1" later calls do nothing.
            if (TextUtils.isEmpty(sgFlg)) {
                try {

                    // The shared list is replaced, not extended, so a later showApplyPermissions
                    // would ask for fine location only.
                    PrjConstants.mNeedRequestPMSList = new ArrayList<>();
                    PrjConstants.mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);

                    ShowLog("showApplyPermissions size:" + PrjConstants.mNeedRequestPMSList.size() + " isApply:" + PrjConstants.isApplyPermissions);

                    if (PrjConstants.mNeedRequestPMSList.size() > 0) {
                        String[] permissions = new String[PrjConstants.mNeedRequestPMSList.size()];
                        PrjConstants.mNeedRequestPMSList.toArray(permissions);
                        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);

                    }
                } catch (Exception e) {
                    ShowLog("applyPermissionsJs err：" + e.toString());

                }

            }
        } catch (Exception e) {
            ShowLog("showApplyPermissions err：" + e.toString());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 动态授权的回调


        ShowLog("onRequestPermissionsResult isApplyJs:" + isApplyJs);

        // The flag is written and applyPermissionsOk is called whether the user granted or denied,
        // so the JS flow asks only once and the native flow always goes on.
        if (isApplyJs) {

            RecieveUtils.writeString(this, applyPermissionsJs, "1");

        } else {

            CrossInterfaceImpl.applyPermissionsOk();
        }

        // The grant check only decides which message is logged; it does not change what happens
        // next.
        if (hasNecessaryPMSGranted()) {
            //已经获得SDK运行权限
            ShowLog("已经获得SDK运行权限");
        } else {
            //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权
            ShowLog(" 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权");
        }


    }

    /**
     * All three permissions must be granted; the JS flow asks only for fine location, so this can
     * still be false after it.
     */
    private boolean hasNecessaryPMSGranted() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void ShowLog(String str) {

        // Everything goes to standard error with a "bus app:" prefix, which Android writes to the
        // log under the System.err tag.
        System.err.println("bus app:" + str);
    }
}
