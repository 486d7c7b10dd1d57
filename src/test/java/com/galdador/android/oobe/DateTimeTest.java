/*
 * Tests the date and time step in two halves. First, DateTimeSetup, which turns the parsed
 * dateTimeConfig and the saved zone into extras for the wizard and maps the wizard's answer.
 * Second, DateTimeSettingsSetupWizard itself, driven through its views. Robolectric's setup() is
 * when DateTimeSetup starts the wizard, so the static config is set before each build.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galdador.android.oobe.ext.DateTimeSettingsSetupWizard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {
    private static final String AUTO = "extra_initial_auto_datetime_value";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The field is static, so without this it would keep whatever value an earlier test left.
        AcerOOBEActivity.dataConnectionChooserResult = 0;
    }

    /** Opens DateTimeSetup with the given dateTimeConfig and returns the wizard intent it started. */
    private IntentForResult wizardStartedWith(int dateTimeConfig) {
        TaskParser.configSettings.dateTimeConfig = dateTimeConfig;
        DateTimeSetup page = Robolectric.buildActivity(DateTimeSetup.class).setup().get();
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DateTimeSettingsSetupWizard.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void dateTimeConfigGivesWizardItsInitialAutomaticValue() {
        // -1 sends no extra, so the wizard falls back to the stored setting. 0 sends false and 1
        // sends true.
        assertFalse(wizardStartedWith(-1).intent.hasExtra(AUTO));
        assertFalse(wizardStartedWith(0).intent.getBooleanExtra(AUTO, true));
        assertTrue(wizardStartedWith(1).intent.getBooleanExtra(AUTO, false));
        // 2 gives true while an active network exists and false once there is none, as the last
        // check shows after the active network is cleared.
        assertTrue(wizardStartedWith(2).intent.getBooleanExtra(AUTO, false));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(wizardStartedWith(2).intent.getBooleanExtra(AUTO, true));
    }

    @Test
    public void savedTimeZoneIsSentAndWizardAnswersMap() {
        context.getSharedPreferences(Utility.sharedPreferenceName, Context.MODE_PRIVATE).edit()
                .putString(AcerOOBEActivity.KEY_TASK_REQUEST_TIMEZONE, "Asia/Tokyo").commit();
        DateTimeSetup page = Robolectric.buildActivity(DateTimeSetup.class).setup().get();
        Intent wizard = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("Asia/Tokyo", wizard.getStringExtra("timezone"));
        // receiveResult delivers this answer for the intent started just above.
        shadowOf(page).receiveResult(wizard, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        DateTimeSetup canceled = Robolectric.buildActivity(DateTimeSetup.class).setup().get();
        shadowOf(canceled).receiveResult(shadowOf(canceled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled wizard becomes RESULT_BACK, which the flow reads as a step back.
        assertEquals(Define.RESULT_BACK, shadowOf(canceled).getResultCode());
    }

    private static DateTimeSettingsSetupWizard wizard(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateTimeSettingsSetupWizard.class)
                .putExtras(extras);
        // The extras are copied into an intent aimed at the wizard, and setup() runs onCreate with
        // them.
        return Robolectric.buildActivity(DateTimeSettingsSetupWizard.class, intent).setup().get();
    }

    @Test
    public void wizardSetsPickedZoneDateAndTime() {
        DateTimeSettingsSetupWizard page = wizard(new Intent().putExtra(AUTO, false).putExtra("timezone", "Asia/Tokyo"));
        Button zoneButton = (Button) page.findViewById(R.id.time_zone_button);
        assertEquals("Asia/Tokyo", zoneButton.getText().toString());
        DatePicker date = (DatePicker) page.findViewById(R.id.date_picker);
        TimePicker time = (TimePicker) page.findViewById(R.id.time_picker);
        assertTrue(date.isEnabled());

        zoneButton.performClick();
        // The dialog lists TimeZone.getAvailableIDs() in the same order, so the index of
        // Europe/Paris in that array is the row to tap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .clickOnItem(Arrays.asList(TimeZone.getAvailableIDs()).indexOf("Europe/Paris"));
        assertEquals("Europe/Paris", zoneButton.getText().toString());
        date.updateDate(2031, Calendar.MARCH, 4);
        time.setHour(10);
        time.setMinute(30);
        page.findViewById(R.id.next_button).performClick();

        // Next sets the zone through AlarmManager, and the test reads it back as the default
        // TimeZone.
        assertEquals("Europe/Paris", TimeZone.getDefault().getID());
        // expected is the picked wall-clock time read in Paris, which is the instant the wizard
        // should set. The one-minute margin covers the part of the instant that the pickers do not
        // set.
        Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"));
        expected.set(2031, Calendar.MARCH, 4, 10, 30, 0);
        // the device's clock as Robolectric keeps it
        assertTrue(Math.abs(ShadowSystem.currentTimeMillis() - expected.getTimeInMillis()) < 60000);
        // AUTO_TIME is 0 because the page opened with automatic off.
        assertEquals(0, Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, -1));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void wizardAutomaticValueFromExtraOrSetting() {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        // The true extra wins over the stored 0, so the pickers open disabled and Next stores 1.
        DateTimeSettingsSetupWizard page = wizard(new Intent().putExtra(AUTO, true));
        assertFalse(page.findViewById(R.id.date_picker).isEnabled());
        page.findViewById(R.id.next_button).performClick();
        assertEquals(1, Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, -1));

        // Without the extra, the wizard reads the 1 that the previous Next stored, so the box
        // opens checked. Back then leaves RESULT_CANCELED.
        DateTimeSettingsSetupWizard stored = wizard(new Intent());
        assertTrue(((CheckBox) stored.findViewById(R.id.date_time_auto_button)).isChecked());
        stored.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stored).getResultCode());
    }
}
