/*
 * Drives single pages the way the flow does and fakes the screens of other apps that they start.
 * open builds a page with the back-key flag and runs it through setup, so a page that finishes at
 * once has already set its result. standIn registers a foreign activity before a page tries to
 * start it, and answer then feeds that activity's result back and reads the page's own result.
 * assertPassesBothWays is built on open, for pages that have nothing to show.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Opens pages as AcerOOBEActivity does, and stands in for the screens of other apps. */
final class Pages {
    private Pages() {}

    /**
     * Pages reached by going back get true; setup runs create through resume, so a result set
     * during that is already readable.
     */
    static <T extends Activity> T open(Class<T> page, boolean backKeyLaunched) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra(Utility.BackKeyLaunched, backKeyLaunched);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Registers an activity of another app, named by component, and by action where one is given. */
    static ComponentName standIn(String pkg, String cls, String action) {
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        if (action != null) {
            IntentFilter filter = new IntentFilter(action);
            // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without
            // it would never match.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(component, filter);
        }
        return component;
    }

    /** Answers the screen that the page started and returns the page's result. */
    static int answer(Activity page, int resultCode) {
        // Must follow a start for result; with none, started is null and the next line throws.
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(started.intent, resultCode, null);
        assertTrue(page.isFinishing());
        return shadowOf(page).getResultCode();
    }

    /** A page with nothing to do returns at once: RESULT_OK, or 2 when reached by going back. */
    static void assertPassesBothWays(Class<? extends Activity> page) {
        Activity forward = open(page, false);
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        assertTrue(forward.isFinishing());
        assertEquals(Define.RESULT_BACK, shadowOf(open(page, true)).getResultCode());
    }
}
