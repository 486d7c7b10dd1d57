/*
 * Checks how the customization list is read. customize writes a list into a temporary folder and
 * points the runtime.customize.path property at it, and each test then queries Customization or
 * TaskParser. Each test writes only one list, and TemporaryFolder removes it after the test.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdador.android.os.Customization;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CustomizationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void customize(String text) throws IOException {
        File list = folder.newFile("customization.lst");
        FileWriter writer = new FileWriter(list);
        writer.write(text);
        writer.close();
        ShadowSystemProperties.override("runtime.customize.path", list.getPath());
    }

    @Test
    public void getPropReadsKeyValueLinesByItsRules() throws IOException {
        // Lines starting with # are skipped, and spaces around = are trimmed while spaces inside a
        // value stay. A second = or an empty value makes the line count as absent, so the default
        // is returned.
        customize("# ro_hidden=1\nro_x = 1.5\nro_path = /flexrom/My Media/logo.png\nro_two=a=b\nro_empty=\n");
        assertEquals("1.5", Customization.getProp("ro_x", "def"));
        assertEquals("/flexrom/My Media/logo.png", Customization.getProp("ro_path", "def"));
        assertEquals("def", Customization.getProp("ro_hidden", "def"));
        assertEquals("def", Customization.getProp("ro_two", "def"));
        assertEquals("def", Customization.getProp("ro_empty", "def"));
        assertEquals("def", Customization.getProp("ro_missing", "def"));
    }

    @Test
    public void hasFeatureMatchesWholeTrimmedLines() throws IOException {
        // A feature line must equal the name once trimmed, so a trailing comment or a leading #
        // prevents the match.
        customize("feature_x\nfeature_y # note\n#feature_z\n");
        assertTrue(Customization.hasFeature("feature_x"));
        assertFalse(Customization.hasFeature("feature_y"));
        assertFalse(Customization.hasFeature("feature_z"));
    }

    @Test
    public void oobeCountryOverridesTheDefaultCountry() throws IOException {
        customize("OOBECountry=JPN\n");
        // Building a TaskParser reads OOBECountry from the list into the static defaultCountry.
        new TaskParser(RuntimeEnvironment.getApplication());
        assertEquals("JPN", TaskParser.defaultCountry);
    }
}
