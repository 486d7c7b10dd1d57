/*
 * Checks the preload actions: parsing when there is no preload file, COPY and UNZIP items run
 * directly through exeAction, and the rule that an item runs only when all its criteria match the
 * device. Files live in a per-test temporary folder. The SKU criterion is fed through a system
 * property overridden with ShadowSystemProperties, and the country criterion through the static
 * AcerOOBEActivity.selectedCountryName.
 */
package com.galdador.android.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes UTF-8 text to the named file in the temporary folder, replacing any earlier content.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * setAction takes the action name, the source path and the target path, in that order.
     */
    private static AcerActionItem item(String action, File from, File to) {
        AcerActionItem item = new AcerActionItem();
        item.setAction(action, from.getPath(), to.getPath());
        return item;
    }

    @Test
    public void noPreloadFileDoesNothing() {
        assertTrue(TaskParser.parserPreloadXML(context).isEmpty());
        // Must return without throwing when there is nothing to run.
        TaskParser.parserPreloadXMLAndExecute(context);
    }

    @Test
    public void copyMakesFoldersOverwritesAndScans() throws IOException {
        // The media/new folders do not exist yet, so COPY must make them.
        File target = new File(folder.getRoot(), "media/new/song.txt");
        item("COPY", write("first.txt", "first"), target).exeAction(context);
        assertEquals("first", read(target));
        // A second copy to the same path must replace the content, and the target path must reach
        // the media scanner.
        item("COPY", write("second.txt", "second"), target).exeAction(context);
        assertEquals("second", read(target));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(target.getPath()));
    }

    @Test
    public void actionRunsOnlyWhenEveryCriterionHolds() throws IOException {
        File source = write("source.txt", "data");
        File target = new File(folder.getRoot(), "out.txt");
        ShadowSystemProperties.override("ro.build.sku", "EMEA");
        AcerOOBEActivity.selectedCountryName = "DEU";

        // Each of these four items fails exactly one criterion, a missing file, another SKU,
        // another country or an uninstalled package, so none may write the target.
        AcerActionItem missingFile = item("COPY", source, target);
        missingFile.addCriteria(AcerCriteria.file, new File(folder.getRoot(), "absent").getPath());
        missingFile.exeAction(context);
        AcerActionItem otherSku = item("COPY", source, target);
        otherSku.addCriteria(AcerCriteria.sku, "US");
        otherSku.exeAction(context);
        AcerActionItem otherCountry = item("COPY", source, target);
        otherCountry.addCriteria(AcerCriteria.country, "FRA");
        otherCountry.exeAction(context);
        AcerActionItem missingPackage = item("COPY", source, target);
        missingPackage.addCriteria(AcerCriteria.pkgname, "com.example.absent");
        missingPackage.exeAction(context);
        assertFalse(target.exists());

        // With all four criteria matching the copy happens, while each item above failed just one,
        // so a single failed criterion is enough to skip.
        AcerActionItem allHold = item("COPY", source, target);
        allHold.addCriteria(AcerCriteria.sku, "EMEA");
        allHold.addCriteria(AcerCriteria.country, "DEU");
        allHold.addCriteria(AcerCriteria.file, source.getPath());
        allHold.addCriteria(AcerCriteria.pkgname, context.getPackageName());
        allHold.exeAction(context);
        assertEquals("data", read(target));
    }

    @Test
    public void unzipMakesFoldersAndSkipsEntriesOutsideTheTarget() throws IOException {
        File zip = new File(folder.getRoot(), "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Resolved against the target folder, this name lands in its parent, the temporary root,
        // where the last assertion checks that it is absent.
        out.putNextEntry(new ZipEntry("../evil.txt"));
        out.write("evil".getBytes(StandardCharsets.UTF_8));
        // Both the directory entry and the deeper docs/en, which has no entry of its own, must be
        // created.
        out.putNextEntry(new ZipEntry("docs/"));
        out.putNextEntry(new ZipEntry("docs/en/readme.txt"));
        out.write("readme".getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("good.txt"));
        out.write("good".getBytes(StandardCharsets.UTF_8));
        // close finishes the last entry and writes the zip's central directory; each putNextEntry
        // closed the entry before it.
        out.close();
        File target = new File(folder.getRoot(), "unpacked");
        item("UNZIP", zip, target).exeAction(context);
        assertEquals("readme", read(new File(target, "docs/en/readme.txt")));
        assertEquals("good", read(new File(target, "good.txt")));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }
}
