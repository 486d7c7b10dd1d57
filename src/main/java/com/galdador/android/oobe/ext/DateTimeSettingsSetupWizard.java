/*
 * Lets the user pick automatic date and time, a time zone and, with automatic off, a date and
 * time, then writes them to the device when Next is tapped. onCreate sets the checkbox from the
 * intent extra or the stored setting, and the zone from the "timezone" extra or the default zone.
 * onCheckedChanged keeps the pickers' enabled state in step with the checkbox. onClick either
 * opens the zone list or commits everything. mSelectedTimeZone is the state shared by the zone
 * dialog and the commit.
 */
package com.galdador.android.oobe.ext;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galdador.android.oobe.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The date and time page that DateTimeSetup starts. Next stores automatic date and time, sets the
 * chosen time zone and, with automatic off, the picked date and time, then returns RESULT_OK. Back
 * leaves the default result, RESULT_CANCELED.
 */
public class DateTimeSettingsSetupWizard extends Activity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String EXTRA_INITIAL_AUTO_DATETIME_VALUE = "extra_initial_auto_datetime_value";

    private CheckBox mAutoDateTimeButton;
    private Button mTimeZoneButton;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    /**
     * Zone ID applied on Next. It comes from the extra, the default zone, or a row picked in the
     * zone dialog.
     */
    private String mSelectedTimeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_time_settings_setupwizard);

        Intent intent = getIntent();
        // Without the extra the page starts from the stored setting.
        boolean autoDateTime = intent.hasExtra(EXTRA_INITIAL_AUTO_DATETIME_VALUE)
                ? intent.getBooleanExtra(EXTRA_INITIAL_AUTO_DATETIME_VALUE, false)
                : Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        mSelectedTimeZone = intent.getStringExtra("timezone");
        if (mSelectedTimeZone == null) {
            mSelectedTimeZone = TimeZone.getDefault().getID();
        }

        mAutoDateTimeButton = (CheckBox) findViewById(R.id.date_time_auto_button);
        mTimeZoneButton = (Button) findViewById(R.id.time_zone_button);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);

        mAutoDateTimeButton.setChecked(autoDateTime);
        // setChecked runs before the listener is attached, so this direct call is what disables
        // the pickers when the page opens in automatic mode.
        onCheckedChanged(mAutoDateTimeButton, autoDateTime);
        mAutoDateTimeButton.setOnCheckedChangeListener(this);
        mTimeZoneButton.setText(mSelectedTimeZone);
        mTimeZoneButton.setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
    }

    /**
     * The pickers are usable only while automatic date and time is off.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        mDatePicker.setEnabled(!isChecked);
        mTimePicker.setEnabled(!isChecked);
    }

    @Override
    public void onClick(View view) {
        // Only the zone button and the Next button get this listener, so every other view that
        // reaches here is treated as Next.
        if (view == mTimeZoneButton) {
            final String[] zones = TimeZone.getAvailableIDs();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.date_time_set_timezone)
                    .setItems(zones, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row's index into the same array the dialog
                            // lists, so it always names an available zone ID.
                            mSelectedTimeZone = zones[which];
                            mTimeZoneButton.setText(mSelectedTimeZone);
                        }
                    })
                    .show();
        } else {
            boolean autoDateTime = mAutoDateTimeButton.isChecked();
            // The automatic flag is stored whether or not a time is set below.
            Settings.Global.putInt(getContentResolver(), Settings.Global.AUTO_TIME, autoDateTime ? 1 : 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setTimeZone(mSelectedTimeZone);
            if (!autoDateTime) {
                // The picked values are read as wall-clock time in the chosen zone, not the
                // device's previous zone: 10:30 picked with Europe/Paris in winter gives the
                // instant of 09:30 UTC. Seconds are set to 0. The DatePicker month is zero-based,
                // which is what Calendar.set expects.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(mSelectedTimeZone));
                calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                        mTimePicker.getHour(), mTimePicker.getMinute(), 0);
                SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
            }
            // setResult comes before finish so the result is already in place when the activity
            // closes.
            setResult(RESULT_OK);
            finish();
        }
    }
}
