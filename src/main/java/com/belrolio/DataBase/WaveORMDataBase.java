/*
 * Opens the app's SQLite database through SQLiteOpenHelper with the name and version from Utility,
 * and keeps one shared instance. On first creation it builds every table from the mapped classes.
 * On a version bump it reruns the same CREATE TABLE IF NOT EXISTS statements, then executes the
 * numbered SQL upgrade files in the assets whose version falls in the upgrade range, and finally
 * starts InsertScriptService when insert scripts are listed.
 */
package com.belrolio.DataBase;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belrolio.Custom.WaveORMException;
import com.belrolio.QueryHelperUtility.CreateTableUtility;
import com.belrolio.Util.Utility;
import com.belrolio.services.InsertScriptService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaveORMDataBase extends SQLiteOpenHelper
{

    private Context context;
    private static WaveORMDataBase waveORMDataBase;

    /**
     * Synchronized so that concurrent first calls build only one helper; the application context
     * is stored so the singleton does not hold on to a shorter-lived context.
     */
    public synchronized static WaveORMDataBase getInstance(Context context) throws WaveORMException
    {
        if (waveORMDataBase == null)
        {
            waveORMDataBase = new WaveORMDataBase(context.getApplicationContext());
        }
        return waveORMDataBase;
    }

    private WaveORMDataBase(Context context) throws WaveORMException
    {
        super(context, Utility.getDatabaseName(), null, Utility.getDatabaseVersion());
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d("WaveORM", "onCreate: " + Utility.getcurrentTime());
        createTable(db);
        // Both versions are 0 here, since there is no earlier schema to upgrade from.
        executeInsertScripts(0, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Runs first so that tables for newly added classes exist before the upgrade files alter
        // them; tables that already exist are left alone because each statement uses IF NOT
        // EXISTS.
        createTable(db);
        executeSQLFiles(oldVersion, newVersion, db);
        executeInsertScripts(oldVersion, newVersion);
    }

    private void executeInsertScripts(int oldVersion, int newVersion)
    {
        try
        {
            List<String> insertScriptFileList = Utility.getInsertScriptFiles();
            // The service is started only when at least one insert script is listed; a
            // WaveORMException from the lookup is only logged.
            if (insertScriptFileList != null && insertScriptFileList.size() > 0)
            {
                Intent intent = new Intent(context, InsertScriptService.class);
                intent.putExtra("OldVersion", oldVersion);
                intent.putExtra("NewVersion", newVersion);
                context.startService(intent);
            }
        }
        catch (WaveORMException e)
        {
            e.printStackTrace();
        }
    }

    private void executeSQLFiles(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        try
        {
            List<String> list = Utility.getAlterTableFiles();
            if (list != null)
            {
                /**
                 * Sort all files in ASC order of their version: of two numbers, the shorter is
                 * the smaller, so 2.sql runs before 10.sql.
                 */
                Collections.sort(list, (first, second) -> first.length() != second.length()
                        ? first.length() - second.length() : first.compareTo(second));

                for (String fileNameWithExtension : list)
                {
                    String fileName = fileNameWithExtension.replace(".sql", "");

                    // Only names that are a number, such as "3" or "3.1", pass.
                    if (fileName.matches("\\d+(?:\\.\\d+)?"))
                    {
                        double fileVersion = Double.valueOf(fileName);
                        // Only files newer than the old version and not past the new one run:
                        // upgrading from 2 to 4 runs 3.sql and 4.sql but skips 2.sql and 5.sql.
                        if (oldVersion < fileVersion && fileVersion <= newVersion)
                        {
                            // An IOException here, or any other exception in this method, is
                            // caught below and ends the pass over the remaining files.
                            InputStream inputStream = context.getAssets().open("waveORM_upgrade/" + fileNameWithExtension);
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            StringBuilder stringBuilder = new StringBuilder();
                            String line;
                            while ((line = bufferedReader.readLine()) != null)
                            {
                                // Lines are joined with a line break, so a line ending may be the
                                // only gap between two tokens.
                                stringBuilder.append(line).append('\n');
                            }

                            // Statements are split on ';'. A trailing semicolon leaves an empty
                            // last piece that String.split drops, so "A;B;" gives two statements.
                            for (String eachQuery : stringBuilder.toString().trim().split(";"))
                            {
                                try
                                {
                                    // Each statement succeeds or fails on its own: a failing one
                                    // is logged and the next still runs.
                                    db.execSQL(eachQuery);
                                }
                                catch (SQLException ex)
                                {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void createTable(SQLiteDatabase db)
    {
        ArrayList<String> createTableList = null;

        try
        {
            // If building the statements fails, the error is only logged and no table is created;
            // a failing execSQL below is not caught and reaches the caller.
            createTableList = CreateTableUtility.getSQLQueryForTableCreation(context);
        }
        catch (WaveORMException ex)
        {
            ex.printStackTrace();
        }
        if (createTableList != null)
        {
            for (String eachCreateQuery : createTableList)
            {
                db.execSQL(eachCreateQuery);
            }
        }
    }
}
