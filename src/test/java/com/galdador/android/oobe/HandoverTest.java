/*
 * Checks the pages that send the user to a screen in another app. Such a page either starts that
 * screen for a result and turns its answer into a result for the flow, or finishes at once when
 * the screen does not resolve. The tests make a target resolvable with standIn and compare the
 * result code a page ends with for a given answer. passed covers the case where nothing resolves.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.galdador.android.oobe.Pages.answer;
import static com.galdador.android.oobe.Pages.standIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HandoverTest {
    private static final String SETUP_WIZARD = "com.google.android.setupwizard";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The chooser result and the account names are static, so each test starts with 0 and no
        // names.
        AcerOOBEActivity.dataConnectionChooserResult = 0;
        AcerOOBEActivity.googleAccountFirstName = null;
        AcerOOBEActivity.googleAccountLastName = null;
    }

    private static <T extends Activity> T open(Class<T> page) {
        return Pages.open(page, false);
    }

    /**
     * A page passes when it starts nothing for a result and finishes on its own. Its result code
     * is returned for the test to check.
     */
    private static int passed(Activity page) {
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultCode();
    }

    @Test
    public void googleAccountWithGmsStartsAccountIntro() {
        // With the ro.com.google.gmsversion property set and the account intro screen resolvable,
        // the page starts that screen instead of finishing.
        ShadowSystemProperties.override("ro.com.google.gmsversion", "14_202402");
        standIn("com.google.android.gsf.login", "com.google.android.gsf.login.AccountIntroActivity",
                "com.google.android.accounts.AccountIntro");
        GoogleAccountSetupTask page = open(GoogleAccountSetupTask.class);
        assertFalse(page.isFinishing());
        Intent intro = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertTrue(intro.getBooleanExtra("firstRun", false));
        assertTrue(intro.getBooleanExtra("allowSkip", false));
        // A cancelled account intro still moves the flow forward with RESULT_OK.
        assertEquals(Activity.RESULT_OK, answer(page, Activity.RESULT_CANCELED));

        // offline after a Wi-Fi-only choice: the mobile connection does not count
        AcerOOBEActivity.dataConnectionChooserResult = 1;
        assertEquals(Activity.RESULT_OK, passed(open(GoogleAccountSetupTask.class)));
    }

    @Test
    public void googleAccountWithoutGmsPasses() {
        // Without that property the page starts nothing and finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, passed(open(GoogleAccountSetupTask.class)));
    }

    @Test
    public void googleNameGetsKnownNamesAndMapsCancel() {
        standIn("com.google.android.gsf.login", "com.google.android.gsf.login.NameActivity", null);
        AcerOOBEActivity.googleAccountFirstName = "Ada";
        GoogleNamePage page = open(GoogleNamePage.class);
        Intent name = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals("Ada", name.getStringExtra("firstName"));
        // Only names already known are sent, so a null last name leaves its extra out.
        assertFalse(name.hasExtra("lastName"));
        assertEquals(1, name.getIntExtra("nameType", 0));
        // Cancel maps to RESULT_BACK, and any other code, such as 5, passes through unchanged.
        assertEquals(Define.RESULT_BACK, answer(page, Activity.RESULT_CANCELED));
        assertEquals(5, answer(open(GoogleNamePage.class), 5));
    }

    @Test
    public void googleLocationScreenAnswersMap() {
        standIn(SETUP_WIZARD, SETUP_WIZARD + ".LocationSharingActivity", null);
        // The location screen's answers map the same way: cancel to RESULT_BACK, and other codes
        // through unchanged.
        assertEquals(Define.RESULT_BACK, answer(open(GoogleLocationSetupTask.class), Activity.RESULT_CANCELED));
        assertEquals(5, answer(open(GoogleLocationSetupTask.class), 5));
    }

    @Test
    public void googleLocationOwnPageWritesBothSettings() {
        // The provider's map is cleared first, so a key that is missing afterwards shows the page
        // did not write it.
        Robolectric.setupContentProvider(PartnerSettingsProvider.class, "com.google.settings");
        PartnerSettingsProvider.settings.clear();
        TaskParser.configSettings.useWirelessNetworks = true;
        TaskParser.configSettings.useLocationForSearch = false;
        // The page shows its own checkboxes, filled from the parsed configuration.
        GoogleLocationSetupTask page = open(GoogleLocationSetupTask.class);
        assertTrue(((CheckBox) page.findViewById(R.id.check_use_network)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.check_share_location)).isChecked());
        page.findViewById(R.id.next).performClick();
        // With sharing off, the allowed origins setting is written empty. The checked network box
        // writes network_location_opt_in as "1", and the unchecked sharing box writes
        // use_location_for_services as "0".
        assertEquals("", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS));
        assertEquals("1", PartnerSettingsProvider.settings.get("network_location_opt_in"));
        assertEquals("0", PartnerSettingsProvider.settings.get("use_location_for_services"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        PartnerSettingsProvider.settings.clear();
        GoogleLocationSetupTask again = open(GoogleLocationSetupTask.class);
        ((CheckBox) again.findViewById(R.id.check_use_network)).setChecked(false);
        ((CheckBox) again.findViewById(R.id.check_share_location)).setChecked(true);
        again.findViewById(R.id.next).performClick();
        // With sharing on, the origins list is written. The unchecked network box leaves
        // network_location_opt_in unwritten, and use_location_for_services becomes "1".
        assertEquals("http://www.google.com http://www.google.co.uk", Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS));
        assertNull(PartnerSettingsProvider.settings.get("network_location_opt_in"));
        assertEquals("1", PartnerSettingsProvider.settings.get("use_location_for_services"));
    }

    @Test
    public void legalAndWelcomeAnswersMap() {
        // With no target screen, both pages pass with RESULT_OK.
        assertEquals(Activity.RESULT_OK, passed(open(UEIPLegalinOOBE.class)));
        assertEquals(Activity.RESULT_OK, passed(open(WelcomeUserActivity.class)));
        standIn("com.android.settings", "com.android.settings.LegalUeip", "android.settings.ACER_LEGAL_UEIP");
        standIn(SETUP_WIZARD, SETUP_WIZARD + ".WelcomeUserActivity", null);
        // The legal page maps cancel to RESULT_BACK and turns every other code, 5 included, into
        // RESULT_OK. The welcome page turns even cancel into RESULT_OK.
        assertEquals(Define.RESULT_BACK, answer(open(UEIPLegalinOOBE.class), Activity.RESULT_CANCELED));
        assertEquals(Activity.RESULT_OK, answer(open(UEIPLegalinOOBE.class), 5));
        assertEquals(Activity.RESULT_OK, answer(open(WelcomeUserActivity.class), Activity.RESULT_CANCELED));
    }

    @Test
    public void registrationStartsFirstScreenThatResolves() {
        // No registration screen resolves yet, so the page passes.
        assertEquals(Activity.RESULT_OK, passed(open(AcerAR.class)));
        ComponentName mandatory = standIn("com.galdador.app.acerregistration",
                "com.galdador.app.acerregistration.AGRegMandatoryItems", null);
        AcerAR page = open(AcerAR.class);
        assertEquals(mandatory, shadowOf(page).peekNextStartedActivityForResult().intent.getComponent());
        // A cancelled registration screen still gives RESULT_OK.
        assertEquals(Activity.RESULT_OK, answer(page, Activity.RESULT_CANCELED));

        ComponentName welcome = standIn("com.galdador.app.greg", "com.galdador.app.greg.AGRegWelcome", null);
        // Once AGRegWelcome also resolves, it is started instead of AGRegMandatoryItems, so it
        // comes first in the order tried.
        assertEquals(welcome, shadowOf(open(AcerAR.class)).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    @Config(shadows = RecordingAccountManager.class)
    public void cloudAndDemoVideoServeOtherApps() throws PackageManager.NameNotFoundException {
        // The cloud page gives the account manager ACCOUNT_TYPE with itself as the activity, then
        // finishes.
        AcerCloud cloud = open(AcerCloud.class);
        assertEquals(AcerCloud.ACCOUNT_TYPE, RecordingAccountManager.accountType);
        assertSame(cloud, RecordingAccountManager.activity);
        assertTrue(cloud.isFinishing());

        // The demo video page finishes even when its video app is missing. Once the app resolves,
        // the page starts it without waiting for a result and still finishes.
        assertTrue(open(AcerDemoVideo.class).isFinishing());
        ComponentName video = standIn(Define.DEMO_APK_PACKAGE_NAME, Define.DEMO_APK_CLASS_NAME, null);
        AcerDemoVideo demo = open(AcerDemoVideo.class);
        assertEquals(video, shadowOf(demo).getNextStartedActivity().getComponent());
        assertTrue(demo.isFinishing());

        PackageManager pm = context.getPackageManager();
        // Both pages are exported, so apps outside this package can start them.
        assertTrue(pm.getActivityInfo(new ComponentName(context, AcerCloud.class), 0).exported);
        assertTrue(pm.getActivityInfo(new ComponentName(context, AcerDemoVideo.class), 0).exported);
    }
}
