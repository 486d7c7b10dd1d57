/*
 * Checks the network-connection pages and the Wi-Fi list they embed. The pages coordinate through
 * static fields of AcerOOBEActivity: the data choice in dataConnectionChooserResult decides
 * whether a page shows anything, and the pages write wifiConnectionResult and
 * netWorkConnectedCheckedByWallgarden. List tests feed saved networks and scan results through the
 * WifiManager shadow, tap rows and press dialog buttons, and outside screens are registered with
 * Pages.standIn and answered with Pages.answer.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galdador.android.oobe.Pages.answer;
import static com.galdador.android.oobe.Pages.assertPassesBothWays;
import static com.galdador.android.oobe.Pages.open;
import static com.galdador.android.oobe.Pages.standIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galdador.android.oobe.wifi.PagerIndicator;
import com.galdador.android.oobe.wifi.WifiSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        // These statics outlive a test, so each test starts from choice 0, a wifiConnectionResult
        // of -1, which a skipped page leaves as it is, and a walled-garden value of 0.
        AcerOOBEActivity.dataConnectionChooserResult = 0;
        AcerOOBEActivity.wifiConnectionResult = -1;
        AcerOOBEActivity.netWorkConnectedCheckedByWallgarden = 0;
    }

    /**
     * Only SSID and the capabilities string, whose bracketed parts name the security, matter to
     * the list.
     */
    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            // Saved configurations keep the SSID inside double quotes, so Home is looked up with
            // its quotes added.
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /** Taps a point of the page's list and returns the dialog that opens for it. */
    private static AlertDialog tap(WiFiConnectionPageForGC page, int position) {
        Fragment settings = page.getFragmentManager().findFragmentById(R.id.wifi_setup_fragment);
        ListView list = ((WifiSettings) settings).getListView();
        // No view is passed; the position also serves as the id.
        list.performItemClick(null, position, position);
        // Idling first lets anything the click posted run before the newest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void networkListConnectsWithPasswordAndForgetsSaved() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Cafe\"";
        wifiManager.addNetwork(saved);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scan("Home", "[WPA2-PSK-CCMP][ESS]"), scan("Cafe", "[ESS]")));
        WiFiConnectionPageForGC page = open(WiFiConnectionPageForGC.class, false);
        ListView list = ((WifiSettings) page.getFragmentManager()
                .findFragmentById(R.id.wifi_setup_fragment)).getListView();
        // Two rows, Home, which needs a password, and the saved open network Cafe, with Home
        // first.
        assertEquals(2, list.getCount());
        assertEquals("Home", list.getItemAtPosition(0).toString());

        AlertDialog home = tap(page, 0);
        // Home is not saved, so its dialog must hide the neutral button, which forgets a network.
        assertEquals(View.GONE, home.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        ((EditText) home.findViewById(R.id.password)).setText("secret");
        home.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WifiConfiguration connected = configured("Home");
        // The password must be stored in quotes as the pre-shared key, and that same network must
        // be the one enabled last.
        assertEquals("\"secret\"", connected.preSharedKey);
        assertEquals(connected.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);

        // Row 1 is Cafe; its neutral button must remove the saved configuration.
        tap(page, 1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, configured("Cafe"));
    }

    /** Holds the network list in a page that, unlike the app's pages, keeps its fragments' state. */
    public static class ListHost extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            // After recreation the restored fragment manager already holds the list, so adding it
            // only on a first create keeps a single copy under the tag list.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .add(android.R.id.content, new WifiSettings(), "list").commitNow();
            }
        }
    }

    @Test
    public void networkDialogComesBackAfterRecreationAndStillForgets() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Cafe\"";
        wifiManager.addNetwork(saved);
        shadowOf(wifiManager).setScanResults(Arrays.asList(scan("Cafe", "[ESS]")));
        ActivityController<ListHost> controller = Robolectric.buildActivity(ListHost.class).setup();
        ListView list = ((WifiSettings) controller.get().getFragmentManager().findFragmentByTag("list")).getListView();
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog before = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // recreate tears the activity down and builds it again from saved state; the list must
        // reopen the dialog for the same network.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog after = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A different dialog instance that is showing proves that it was rebuilt, not kept.
        assertTrue(after != before && after.isShowing());
        after.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, configured("Cafe"));
    }

    @Test
    public void networkListPageResultsAndConnectionState() {
        WiFiConnectionPageForGC page = open(WiFiConnectionPageForGC.class, false);
        // With choice 0 from setUp and the shadow's default network, opening the page must set
        // wifiConnectionResult to 1.
        assertEquals(1, AcerOOBEActivity.wifiConnectionResult);
        page.findViewById(R.id.next_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // a mobile connection does not count after a Wi-Fi-only choice
        AcerOOBEActivity.dataConnectionChooserResult = 1;
        WiFiConnectionPageForGC back = open(WiFiConnectionPageForGC.class, false);
        assertEquals(0, AcerOOBEActivity.wifiConnectionResult);
        back.onBackPressed();
        assertEquals(Define.RESULT_BACK, shadowOf(back).getResultCode());
    }

    @Test
    public void networkListPassesWhenDataIsLater() {
        // Choice 2 is the third radio, no_selection_connection_radio; with it, the list page must
        // finish at once in both directions.
        AcerOOBEActivity.dataConnectionChooserResult = 2;
        assertPassesBothWays(WiFiConnectionPageForGC.class);
    }

    @Test
    public void wifiSetupScreenAnswersMapToResults() {
        // Registers the settings screen both by component and by the setup action, so the page can
        // find it either way.
        standIn("com.android.settings", "com.android.settings.wifi.WifiSetup",
                "com.android.net.wifi.SETUP_WIFI_NETWORK");
        WiFiConnectionPage page = open(WiFiConnectionPage.class, false);
        Intent started = shadowOf(page).peekNextStartedActivityForResult().intent;
        // The page must set each of these four flags to true on the intent it starts.
        for (String extra : new String[] {"only_access_points", "firstRun", "wifi_show_custom_button",
                "wifi_auto_finish_on_connect"}) {
            assertTrue(started.getBooleanExtra(extra, false));
        }
        // An OK answer passes through as RESULT_OK and records 1; a cancel, below, becomes
        // RESULT_BACK and records 0.
        assertEquals(Activity.RESULT_OK, answer(page, Activity.RESULT_OK));
        assertEquals(1, AcerOOBEActivity.wifiConnectionResult);

        assertEquals(Define.RESULT_BACK, answer(open(WiFiConnectionPage.class, false), Activity.RESULT_CANCELED));
        assertEquals(0, AcerOOBEActivity.wifiConnectionResult);
    }

    @Test
    public void wifiSetupPagePassesWithoutScreenOrWhenLater() {
        // No screen is registered here, so the page must move on with RESULT_OK and record 0.
        WiFiConnectionPage page = open(WiFiConnectionPage.class, false);
        assertEquals(0, AcerOOBEActivity.wifiConnectionResult);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // Reset because the first half wrote 0; with choice 2 the page must leave -1 untouched.
        AcerOOBEActivity.wifiConnectionResult = -1;
        AcerOOBEActivity.dataConnectionChooserResult = 2;
        WiFiConnectionPage later = open(WiFiConnectionPage.class, false);
        assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());
        assertEquals(-1, AcerOOBEActivity.wifiConnectionResult);
    }

    @Test
    public void wallGardenAnswersMapAsTheCodeSays() {
        standIn("com.google.android.setupwizard",
                "com.google.android.setupwizard.WalledGardenActivity", null);
        // 1 is the value the Wi-Fi pages record on success, and the garden page is opened with it
        // in place.
        AcerOOBEActivity.wifiConnectionResult = 1;
        assertEquals(Activity.RESULT_OK, answer(open(WallGarden.class, false), Activity.RESULT_OK));
        assertEquals(1, AcerOOBEActivity.netWorkConnectedCheckedByWallgarden);
        // Any answer other than OK or CANCELED, here 7, still moves on with RESULT_OK but records
        // 2 instead of 1.
        assertEquals(Activity.RESULT_OK, answer(open(WallGarden.class, false), 7));
        assertEquals(2, AcerOOBEActivity.netWorkConnectedCheckedByWallgarden);
        assertEquals(Define.RESULT_BACK, answer(open(WallGarden.class, false), Activity.RESULT_CANCELED));

        // Reached by going back, the page must return RESULT_BACK at once.
        WallGarden back = open(WallGarden.class, true);
        assertEquals(Define.RESULT_BACK, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    @Test
    public void pagerIndicatorDrawsCurrentPageAsRoundRect() {
        final List<String> drawn = new ArrayList<String>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add("rect " + rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom + " " + rx);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add("circle " + cx + " " + cy + " " + radius);
            }
        };
        PagerIndicator indicator = new PagerIndicator(context, null);
        // 300 by 120 pixels; the expected shapes below depend on these bounds.
        indicator.layout(0, 0, 300, 120);
        indicator.draw(canvas);
        assertTrue(drawn.isEmpty());

        indicator.setup(3, 1);
        indicator.draw(canvas);
        // The numbers fit three slots of 300 / 3 = 100 px with centres at 50, 150 and 250 and a
        // vertical centre of 120 / 2 = 60: the current one, index 1, is a 50 by 10 rounded rect
        // around 150,60, and the others are circles of radius 10.
        assertEquals(Arrays.asList("circle 50.0 60.0 10.0", "rect 125.0 55.0 175.0 65.0 10.0",
                "circle 250.0 60.0 10.0"), drawn);
    }
}
