/*
 * Replaces LocalePicker.updateLocale so that it only stores the locale in the static field
 * updated, leaving the device locale untouched.
 */
package com.galdador.android.oobe;

import com.android.internal.app.LocalePicker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/** Stands in for the device: records the locale that the system is asked to use. */
@Implements(LocalePicker.class)
public class RecordingLocalePicker {
    static Locale updated;

    @Implementation
    protected static void updateLocale(Locale locale) {
        updated = locale;
    }
}
