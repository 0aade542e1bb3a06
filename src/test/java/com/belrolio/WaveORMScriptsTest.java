/*
 * Tests the ORM's version handling against a separate database file. Setup packs the folders under
 * src/test/assets into a temporary APK and adds it to the application's assets. It also saves the
 * process-wide database object held in a private static field, runs AsyncTask work inline, and
 * opens the test database at version 1. startAppVersion reopens the ORM under new manifest
 * meta-data, and column reads a single-column query. Teardown closes the test database and puts
 * the saved object back, so other test classes find theirs.
 */
package com.belrolio;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.belrolio.BackgroundTask.BackgroundTask;
import com.belrolio.DataBase.WaveORMDataBase;
import com.belrolio.Util.WaveORMContext;
import com.belrolio.Util.WaveORMRecord;
import com.belrolio.services.InsertScriptService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mint.steel.com.steelmint.databases.TableEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ORM's schema upgrade, seed scripts and background scripts, on a database of this test's own.
 * The scripts are test data (src/test/assets), handed to the app's AssetManager as one more APK,
 * where an app that ships them has them in its own assets.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveORMScriptsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Field instance;
    private Object processDatabase;

    @Before
    public void addTestAssetsAndStartANewDatabase() throws Exception {
        File apk = File.createTempFile("test-assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (File folder : new File("src/test/assets").listFiles()) {
                for (File file : folder.listFiles()) {
                    // Entries keep the folder/file layout under assets/, one folder level deep,
                    // which is the path the AssetManager serves them from.
                    zip.putNextEntry(new ZipEntry("assets/" + folder.getName() + "/" + file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                }
            }
        }
        app.getAssets().addAssetPath(apk.getPath());
        instance = WaveORMDataBase.class.getDeclaredField("waveORMDataBase");
        instance.setAccessible(true);
        // Kept so teardown can restore it, because other test classes use this same instance.
        processDatabase = instance.get(null);
        // AsyncTask work, BackgroundTask included, runs on the calling thread, so the tests can
        // check the tables right after execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startAppVersion(1);
    }

    /** Leaves the database that the other tests share as it was. */
    @After
    public void restoreTheSharedDatabase() throws Exception {
        WaveORMContext.getSQLiteDBContext().getWaveORMDB().close();
        instance.set(null, processDatabase);
    }

    /** A new process of the app with WaveORM_VERSION at version: the ORM opens the database anew. */
    private void startAppVersion(int version) throws Exception {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("WaveORM_DATABASE", "scripts.db");
        metaData.putInt("WaveORM_VERSION", version);
        // On the first call, from setup, the field still holds the shared instance, which belongs
        // to other tests and must stay open; later calls close the test database opened before.
        if (instance.get(null) != processDatabase) {
            WaveORMContext.getSQLiteDBContext().getWaveORMDB().close();
        }
        // Clearing the singleton makes the next access create and open the database again with the
        // meta-data set above; that is what lets a version change act as an upgrade.
        instance.set(null, null);
        WaveORMContext.init(app);
        // Forces the open now, so creation or upgrade has run before the test continues.
        WaveORMRecord.getSQLiteDataBase();
    }

    private static List<String> column(String query) throws Exception {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = WaveORMRecord.getSQLiteDataBase().rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** Runs the service that the ORM started, as the device does. */
    private void runStartedInsertScriptService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InsertScriptService.class.getName(), started.getComponent().getClassName());
        // Builds and starts the service with the exact intent the ORM sent, so it receives the
        // same component and extras.
        Robolectric.buildService(InsertScriptService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void anUpgradeRunsTheScriptsOfItsVersionStepInOrderAndKeepsTheRows() throws Exception {
        TableEvent event = new TableEvent();
        event.eventID = 29;
        event.title = "Steel summit";
        event.save();

        // Reopens the same file at a higher version, so the ORM upgrades it from 1 to 10.
        startAppVersion(10);

        // The rowid order shows which script ran first, and the event saved at version 1 must
        // still be there afterwards.
        assertEquals(Arrays.asList("2", "10"), column("SELECT version FROM tbl_upgrade ORDER BY rowid"));
        assertEquals(Arrays.asList("Steel summit"), column("SELECT title FROM tbl_event"));
    }

    @Test
    public void seedScriptsRunPlainAndZippedAfterCreationAndTheStepsZipsAfterAnUpgrade() throws Exception {
        runStartedInsertScriptService();
        // The three names show that the plain script and both archives ran after creation; they
        // are sorted by name here, not by run order.
        assertEquals(Arrays.asList("1.zip", "2.zip", "seed.sql"), column("SELECT name FROM tbl_event_speaker ORDER BY name"));

        startAppVersion(2);
        runStartedInsertScriptService();
        // The upgrade to 2 adds one more 2.zip row and one more seed.sql row, and no second 1.zip
        // row.
        assertEquals(Arrays.asList("1.zip", "2.zip", "2.zip", "seed.sql", "seed.sql"),
                column("SELECT name FROM tbl_event_speaker ORDER BY name"));
    }

    @Test
    public void aBackgroundScriptRunsEachOfItsStatements() throws Exception {
        // Statements are separated by a semicolon and a newline; the UPDATE sees the row inserted
        // just before it.
        new BackgroundTask("INSERT INTO tbl_event (eventID, title) VALUES (1, 'Steel summit');\n"
                + "UPDATE tbl_event SET title = 'Steel summit 2026' WHERE eventID = 1;\n"
                + "INSERT INTO tbl_event (eventID, title) VALUES (2, 'Scrap meet');\n").execute();

        assertEquals(Arrays.asList("Steel summit 2026", "Scrap meet"), column("SELECT title FROM tbl_event ORDER BY eventID"));
    }

    @Test
    public void aStatementBreakingAConstraintIsDroppedAndTheRestOfItsScriptKept() throws Exception {
        // No newlines and no final semicolon here; the second INSERT reuses eventID 1 and breaks
        // the key constraint.
        new BackgroundTask("INSERT INTO tbl_event (eventID, title) VALUES (1, 'Steel summit');"
                + "INSERT INTO tbl_event (eventID, title) VALUES (1, 'same key');"
                + "INSERT INTO tbl_event (eventID, title) VALUES (2, 'Scrap meet')").execute();

        // The first row keeps its title, and the third statement still ran after the one that
        // failed.
        assertEquals(Arrays.asList("Steel summit", "Scrap meet"), column("SELECT title FROM tbl_event ORDER BY eventID"));
    }
}
