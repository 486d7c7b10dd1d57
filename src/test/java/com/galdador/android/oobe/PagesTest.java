/*
 * Checks each simple page of the setup flow by building it under Robolectric, clicking its views
 * or sending back keys, and reading the result code and finishing state it leaves. Pages share
 * state through static fields of AcerOOBEActivity, TaskParser and the recording shadows, and
 * through the app's shared preferences, so each test sets what it later reads. Delayed work is
 * driven by advancing the paused main looper's clock with idleFor.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galdador.android.oobe.Pages.assertPassesBothWays;
import static com.galdador.android.oobe.Pages.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.internal.app.LocalePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only the constructor's side effects matter here; the instance itself is dropped.
        new TaskParser(context);
    }

    private static void back(Activity activity) {
        // Activity acts on back at the key-up of a press it saw go down, so both events are
        // needed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void idleFor(long millis) {
        // Runs the tasks that fall due within that many milliseconds of main-looper time;
        // idleFor(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(Utility.sharedPreferenceName, Context.MODE_PRIVATE);
    }

    @Test
    @Config(shadows = RecordingLocalePicker.class)
    public void helloPageLanguagePickedIsAppliedAfterDelay() {
        HelloPage page = Robolectric.buildActivity(HelloPage.class).setup().get();
        Spinner languages = (Spinner) page.findViewById(R.id.ChangeLanguageSpinner);
        android.widget.ArrayAdapter<LocalePicker.LocaleInfo> locales = LocalePicker.constructAdapter(context);
        assertEquals(locales.getCount(), languages.getCount());
        assertEquals(Locale.getDefault(), locales.getItem(languages.getSelectedItemPosition()).getLocale());

        // Picks whichever of the first two entries is not preselected, so the selection really
        // changes: preselected 0 gives 1, anything else gives 0.
        int other = languages.getSelectedItemPosition() == 0 ? 1 : 0;
        // the first layout reports the preselected language too
        idleFor(Define.LANGUAGE_DELAY_TIME);
        // Forgets that first report, so only the new pick can satisfy the assertions.
        RecordingLocalePicker.updated = null;
        languages.setSelection(other);
        // One millisecond short of the delay nothing may reach the picker, and the last
        // millisecond must deliver it, so the locale is applied neither sooner nor later than
        // LANGUAGE_DELAY_TIME after the pick.
        idleFor(Define.LANGUAGE_DELAY_TIME - 1);
        assertNull(RecordingLocalePicker.updated);
        idleFor(1);
        assertEquals(locales.getItem(other).getLocale(), RecordingLocalePicker.updated);
    }

    @Test
    public void helloPageCountryIsShownByNameStoredAndStarted() {
        HelloPage page = Robolectric.buildActivity(HelloPage.class).setup().get();
        Spinner countries = (Spinner) page.findViewById(R.id.ChangeCountrySpinner);
        assertEquals("Demo", countries.getItemAtPosition(0));
        assertEquals("United States", countries.getSelectedItem());

        // Index 3 of the country list, whose stored code and zone the next lines expect to be DEU
        // and Europe/Berlin; index 0 is the Demo entry.
        countries.setSelection(3);
        // Selection callbacks reach the listener through the main looper, so it must run before
        // the preferences are read.
        idleFor(0);
        assertEquals(3, preferences().getInt(AcerOOBEActivity.KEY_TASK_REQUEST_INDEX, -1));
        assertEquals("DEU", preferences().getString(AcerOOBEActivity.KEY_TASK_REQUEST_COUNTRY, null));
        assertEquals("Europe/Berlin", preferences().getString(AcerOOBEActivity.KEY_TASK_REQUEST_TIMEZONE, null));

        page.findViewById(R.id.startButton).performClick();
        // The start button must carry the stored code into the static TaskParser.defaultCountry.
        assertEquals("DEU", TaskParser.defaultCountry);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void helloPagePreselectsSavedCountryAndIgnoresBack() {
        // commit writes at once, so the page sees index 5 when it is created; the list maps index
        // 5 to Japan.
        preferences().edit().putInt(AcerOOBEActivity.KEY_TASK_REQUEST_INDEX, 5).commit();
        HelloPage page = Robolectric.buildActivity(HelloPage.class).setup().get();
        assertEquals("Japan", ((Spinner) page.findViewById(R.id.ChangeCountrySpinner)).getSelectedItem());
        back(page);
        assertFalse(page.isFinishing());
    }

    @Test
    public void helloPageEmergencyButtonNeedsVoice() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without voice capability the emergency button must be hidden while keeping its space:
        // INVISIBLE, not GONE.
        shadowOf(telephony).setVoiceCapable(false);
        HelloPage mute = Robolectric.buildActivity(HelloPage.class).setup().get();
        assertEquals(View.INVISIBLE, mute.findViewById(R.id.emergency_dial).getVisibility());

        shadowOf(telephony).setVoiceCapable(true);
        HelloPage page = Robolectric.buildActivity(HelloPage.class).setup().get();
        page.findViewById(R.id.emergency_dial).performClick();
        // The click must start an intent with the emergency dialer action; only the action is
        // compared.
        assertEquals("com.android.phone.EmergencyDialer.DIAL",
                shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = MobileConnectivityManager.class)
    public void dataConnectionChoiceSetsMobileDataAndResult() {
        // With mobile supported, the page must open with the both-networks radio checked.
        assertEquals(R.id.both_wif_3g_radio, ((RadioGroup) open(DataConnectionChooser.class, false)
                .findViewById(R.id.radiogroup)).getCheckedRadioButtonId());

        int[] radios = {R.id.both_wif_3g_radio, R.id.only_wifi_radio, R.id.no_selection_connection_radio};
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The radio index equals the expected value of dataConnectionChooserResult: 0 for both, 1
        // for Wi-Fi only, 2 for no selection.
        for (int choice = 0; choice < radios.length; choice++) {
            boolean mobile = choice == 0;
            // Mobile data starts opposite to what the choice needs, so the later check proves that
            // the Next click switched it.
            telephony.setDataEnabled(!mobile);
            DataConnectionChooser page = open(DataConnectionChooser.class, false);
            ((RadioGroup) page.findViewById(R.id.radiogroup)).check(radios[choice]);
            page.findViewById(R.id.next).performClick();
            assertEquals(mobile, telephony.isDataEnabled());
            assertEquals(choice, AcerOOBEActivity.dataConnectionChooserResult);
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    @Config(shadows = MobileConnectivityManager.class)
    public void dataConnectionBackButtonAndKeyReturnBack() {
        DataConnectionChooser page = open(DataConnectionChooser.class, false);
        page.findViewById(R.id.back).performClick();
        assertEquals(Define.RESULT_BACK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        DataConnectionChooser keyed = open(DataConnectionChooser.class, false);
        back(keyed);
        assertEquals(Define.RESULT_BACK, shadowOf(keyed).getResultCode());
        assertTrue(keyed.isFinishing());
    }

    @Test
    public void dataConnectionWithoutMobileReturnsAtOnce() {
        // Without MobileConnectivityManager no mobile network is supported, and the page must
        // finish at once both forward and back.
        assertPassesBothWays(DataConnectionChooser.class);
    }

    @Test
    public void tutorialsGoOnWithNextAndAlarmIgnoresBack() {
        AlarmTutorial alarm = open(AlarmTutorial.class, false);
        back(alarm);
        // The alarm tutorial stays open on back; only Next moves on.
        assertFalse(alarm.isFinishing());
        alarm.findViewById(R.id.next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(alarm).getResultCode());

        SongTutorial song = open(SongTutorial.class, false);
        song.findViewById(R.id.next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(song).getResultCode());
        assertTrue(song.isFinishing());
    }

    @Test
    public void installerShowsNextAfterTwoSeconds() throws InterruptedException {
        AcerInstaller page = open(AcerInstaller.class, false);
        View next = page.findViewById(R.id.next_button);
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Each turn advances 100 ms of looper time and sleeps 50 ms of real time so other threads
        // can run in between; after at most 100 turns, 10 s of looper time, the check below fails.
        for (int i = 0; i < 100 && next.getVisibility() != View.VISIBLE; i++) {
            idleFor(100);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(context.getString(R.string.configuring_end),
                ((android.widget.TextView) page.findViewById(R.id.notifyStatus)).getText().toString());
        next.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void installerRestoredAfterWaitShowsNextAtOnceAndBackReturnsBack() {
        Bundle saved = new Bundle();
        // Passed to create as the saved instance state; with INSTALL_STATE true, the page must
        // show Next after the first idle, without the wait.
        saved.putBoolean("INSTALL_STATE", true);
        ActivityController<AcerInstaller> controller = Robolectric.buildActivity(AcerInstaller.class);
        AcerInstaller page = controller.create(saved).start().resume().visible().get();
        idleFor(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.next_button).getVisibility());
        back(page);
        assertEquals(Define.RESULT_BACK, shadowOf(page).getResultCode());
    }
}
