/*
 * Launches the app as a home screen would and prints the first page that this activity starts.
 */
package com.galdador.android.oobe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric. It resolves the manifest's HOME intent,
 * launches the activity that it names and prints which page that activity started.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolves against the manifest's HOME filters; resolveActivity gives null when nothing
        // matches, and then this line throws.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, 0).activityInfo;
        // The same intent is aimed at the resolved class, so the activity receives the HOME intent
        // itself.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class),
                home.setClassName(info.packageName, info.name)).setup().get();
        // Only the first started intent is reported; null means the activity started nothing
        // during setup.
        Intent page = shadowOf(activity).getNextStartedActivity();
        System.out.println("Launched " + info.name + " from the HOME intent; it started "
                + (page == null ? "no page" : page.getComponent().getClassName()));
    }
}
