/*
 * Drives the whole setup flow under Robolectric. Each test starts the flow activity, answers the
 * pages it starts for a result, and checks which page comes next, with which request code, and
 * what the flow leaves behind when it ends. A page's request code is its place in the flow
 * counting from 0, and it keeps that place even when another page is skipped. Flow state lives in
 * static fields, so setUp resets them before every test.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcerOOBEActivityTest {
    private static final String PACKAGE = "com.galdador.android.oobe";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a single test in the same process. Without these resets, one
        // test's choices would change the next test's flow.
        AcerOOBEActivity.dataConnectionChooserResult = -1;
        AcerOOBEActivity.netWorkConnectedCheckedByWallgarden = 0;
        AcerOOBEActivity.launchedByIntermediateActivity = false;
    }

    /**
     * setup() takes the activity through create, start and resume, and that is when the first page
     * gets started.
     */
    private AcerOOBEActivity start() {
        return Robolectric.buildActivity(AcerOOBEActivity.class).setup().get();
    }

    /** Answers every page with RESULT_OK and lists the pages in the order they started. */
    private static List<String> walk(AcerOOBEActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        List<String> pages = new ArrayList<String>();
        IntentForResult page;
        // the home screen, started at the end, names no component
        while ((page = shadow.getNextStartedActivityForResult()) != null
                && page.intent.getComponent() != null) {
            // getShortClassName gives ".HelloPage" for a class in the component's own package, and
            // substring(1) drops the dot.
            pages.add(page.intent.getComponent().getShortClassName().substring(1));
            // Each answer lets the flow take its next step, so the loop sees the pages one at a
            // time in flow order.
            shadow.callOnActivityResult(page.requestCode, Activity.RESULT_OK, null);
        }
        return pages;
    }

    private int secure(String name) {
        return Settings.Secure.getInt(app.getContentResolver(), name, 0);
    }

    @Test
    public void newDeviceStartsHelloPageWithRequestCodeZero() {
        IntentForResult page = shadowOf(start()).getNextStartedActivityForResult();
        assertEquals(PACKAGE + ".HelloPage", page.intent.getComponent().getClassName());
        // Request code 0 marks the first page of the flow.
        assertEquals(0, page.requestCode);
    }

    @Test
    public void everyPageInOrderThenSetupEnds() {
        AcerOOBEActivity activity = start();
        assertEquals(Arrays.asList("HelloPage", "DataConnectionChooser", "WiFiConnectionPage",
                "WallGarden", "GoogleNamePage", "DateTimeSetup", "UEIPLegalinOOBE", "AcerAR",
                "SongTutorial", "AcerInstaller"), walk(activity));

        // After the last page the flow marks the user and the device as set up, lifts every status
        // bar restriction, disables its own package, starts the home screen and kills its own
        // process.
        assertEquals(1, secure(Settings.Secure.USER_SETUP_COMPLETE));
        assertEquals(1, secure(Settings.Secure.DEVICE_PROVISIONED));
        StatusBarManager statusBar = (StatusBarManager) app.getSystemService(Context.STATUS_BAR_SERVICE);
        assertEquals(StatusBarManager.DISABLE_NONE, ((ShadowStatusBarManager) Shadow.extract(statusBar)).getDisableFlags());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getApplicationEnabledSetting(PACKAGE));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void alarmTutorialRunsOnS520Only() {
        // On this model one extra page, AlarmTutorial, runs right after AcerAR.
        ShadowBuild.setModel(Define.A12_MODEL_NAME);
        List<String> pages = walk(start());
        assertEquals("AlarmTutorial", pages.get(pages.indexOf("AcerAR") + 1));
    }

    @Test
    public void resultCodesMoveTheFlow() {
        AcerOOBEActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.callOnActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The chooser is the second page, so its request code is 1.
        assertEquals(1, chooser.requestCode);

        // RESULT_CANCELED starts the same page again
        shadow.callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        IntentForResult again = shadow.getNextStartedActivityForResult();
        assertEquals(chooser.intent.getComponent(), again.intent.getComponent());
        assertEquals(1, again.requestCode);

        // 2 starts the previous page, told that it was reached by going back
        shadow.callOnActivityResult(1, Define.RESULT_BACK, null);
        IntentForResult back = shadow.getNextStartedActivityForResult();
        assertEquals(PACKAGE + ".HelloPage", back.intent.getComponent().getClassName());
        assertEquals(0, back.requestCode);
        // The previous page keeps its own request code, 0, and is started with the BackKeyLaunched
        // extra set to true.
        assertTrue(back.intent.getBooleanExtra(Utility.BackKeyLaunched, false));

        // a result under another request code moves nothing
        shadow.callOnActivityResult(5, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void pageThatDoesNotResolveIsPassedWithToast() {
        // With the chooser removed from the package manager, its intent resolves to nothing.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(PACKAGE, PACKAGE + ".DataConnectionChooser"));
        ShadowActivity shadow = shadowOf(start());
        shadow.callOnActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(PACKAGE + ".WiFiConnectionPage", next.intent.getComponent().getClassName());
        // The skipped chooser still holds place 1, so WiFiConnectionPage keeps request code 2, and
        // a toast names the page that was passed over.
        assertEquals(2, next.requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DataConnectionChooser"));
    }

    @Test
    public void provisionedDeviceStartsNoPage() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.USER_SETUP_COMPLETE, 1);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 1);
        // With both settings at 1 the flow starts no page, yet it still disables its own package.
        assertEquals(Collections.emptyList(), walk(start()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getApplicationEnabledSetting(PACKAGE));
    }

    @Test
    public void demoModeStartsNoPageAndMarksSetUp() {
        // In demo mode the flow skips every page and writes both setup settings itself.
        ShadowSystemProperties.override("ro.demo.mode", "ENABLED");
        assertEquals(Collections.emptyList(), walk(start()));
        assertEquals(1, secure(Settings.Secure.USER_SETUP_COMPLETE));
        assertEquals(1, secure(Settings.Secure.DEVICE_PROVISIONED));
    }

    @Test
    public void firstStartStoresDefaultCountry() {
        start();
        SharedPreferences sp = app.getSharedPreferences(Utility.sharedPreferenceName, Context.MODE_PRIVATE);
        // The first start stores request index 1 along with the default country and its time zone,
        // all in the shared preferences file named by Utility.
        assertEquals(1, sp.getInt(AcerOOBEActivity.KEY_TASK_REQUEST_INDEX, -1));
        assertEquals("USA", sp.getString(AcerOOBEActivity.KEY_TASK_REQUEST_COUNTRY, null));
        assertEquals("America/New_York", sp.getString(AcerOOBEActivity.KEY_TASK_REQUEST_TIMEZONE, null));
    }

    @Test
    public void otherUserRunsItsOwnFlow() {
        // A uid splits as user id times 100000 plus app id, so 1010000 is app 10000 running as
        // user 10 rather than user 0. That user gets its own, shorter list of pages.
        ShadowProcess.setUid(10 * 100000 + 10000);
        assertEquals(Arrays.asList("WelcomeUserActivity", "WiFiConnectionPageForGC", "GoogleNamePage",
                "AcerInstaller"), walk(start()));
    }

    @Test
    public void pageStuckBehindNoDisplayActivityIsStartedAgain() {
        AcerOOBEActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        IntentForResult hello = shadow.getNextStartedActivityForResult();
        // The top task is the flow activity itself rather than the page it started.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(PACKAGE, PACKAGE + ".AcerOOBEActivity");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
        // Five checks with that top task start nothing. The sixth starts the current page again
        // with its own request code, 0.
        for (int i = 0; i < 5; i++) {
            activity.checkActivityRunningNormally();
        }
        assertNull(shadow.getNextStartedActivityForResult());
        activity.checkActivityRunningNormally();
        IntentForResult again = shadow.getNextStartedActivityForResult();
        assertEquals(hello.intent.getComponent(), again.intent.getComponent());
        assertEquals(0, again.requestCode);
    }
}
